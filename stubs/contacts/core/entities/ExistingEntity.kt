/* Stand-in for contacts-android's ExistingEntity (not served): an entity stored in the provider, by its row id. */
package contacts.core.entities

interface ExistingEntity {
    val id: Long
}
