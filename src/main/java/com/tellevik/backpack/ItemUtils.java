package com.tellevik.backpack;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.inventory.ItemStack;

/**
 * Turns items into maps of plain serializable values and back, so that BackpackStore contents can
 * be written with ObjectOutputStream. Each serialized object is tagged with its class under "==",
 * nested ones (the item's meta) included.
 */
public class ItemUtils {

    private static final String CLASS_KEY = "==";

    public static Map<String, Object> serialize(ItemStack item){
        return serialize((ConfigurationSerializable) item);
    }

    private static Map<String, Object> serialize(ConfigurationSerializable object){
        Map<String, Object> map = new HashMap<>();
        map.put(CLASS_KEY, object.getClass().getName());
        for(Map.Entry<String, Object> entry : object.serialize().entrySet()){
            Object value = entry.getValue();
            map.put(entry.getKey(), value instanceof ConfigurationSerializable ? serialize((ConfigurationSerializable) value) : value);
        }
        return map;
    }

    /**
     * Rebuilds an item through the static deserialize(Map) of each tagged class. Data that names
     * no such class, or that is no item, ends in IllegalArgumentException.
     */
    public static ItemStack deserialize(Map<String, Object> map) throws IllegalAccessException, InvocationTargetException {
        Object item = deserializeObject(map);
        if(!(item instanceof ItemStack)){
            throw new IllegalArgumentException("Not an item: " + map.get(CLASS_KEY));
        }
        return (ItemStack) item;
    }

    @SuppressWarnings("unchecked")
    private static Object deserializeObject(Map<String, Object> map) throws IllegalAccessException, InvocationTargetException {
        Map<String, Object> args = new HashMap<>();
        for(Map.Entry<String, Object> entry : map.entrySet()){
            Object value = entry.getValue();
            args.put(entry.getKey(), value instanceof Map && ((Map<?, ?>) value).containsKey(CLASS_KEY) ? deserializeObject((Map<String, Object>) value) : value);
        }
        try {
            return Class.forName(String.valueOf(map.get(CLASS_KEY))).getMethod("deserialize", Map.class).invoke(null, args);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            throw new IllegalArgumentException("Cannot deserialize " + map.get(CLASS_KEY), e);
        }
    }
}
