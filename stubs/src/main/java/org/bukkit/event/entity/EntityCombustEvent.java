// Stand-in for Bukkit's EntityCombustEvent: an entity catches fire.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityCombustEvent extends EntityEvent {

    public EntityCombustEvent(Entity entity) {
        super(entity);
    }
}
