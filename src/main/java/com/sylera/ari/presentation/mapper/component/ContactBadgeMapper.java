/*
 * Holds the AvatarMapper passed to its constructor in a public final field.
 */
package com.sylera.ari.presentation.mapper.component;

public final class ContactBadgeMapper {

    public final AvatarMapper avatarMapper;

    public ContactBadgeMapper(AvatarMapper avatarMapper, StatusIndicatorMapper statusIndicatorMapper) {
        this.avatarMapper = avatarMapper;
    }

}
