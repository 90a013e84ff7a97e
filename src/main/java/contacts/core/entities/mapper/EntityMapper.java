package contacts.core.entities.mapper;

import contacts.core.entities.ExistingEntity;

/**
 * Provides a mapped [ExistingEntity].
 */
public interface EntityMapper {

    /**
     * Returns the mapped entity built by this mapper.
     */
    ExistingEntity getValue();

}
