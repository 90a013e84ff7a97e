package contacts.core.entities.mapper;

/**
 * An [EntityMapper] for data entities.
 */
public interface DataEntityMapper extends EntityMapper {

}
