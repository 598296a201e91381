// Stand-in for Bukkit's ConfigurationSerializable: an object that turns into a map and back. Each
// implementing class also has a static deserialize(Map<String, Object>) that rebuilds it.
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable {

    Map<String, Object> serialize();
}
