package com.sylera.ari.presentation.mapper;

import java.util.Map;

public final class StateMapper {

    /**
     * Layout mappers as given by the caller.
     */
    public final Map layoutMappers;

    public StateMapper(Map layoutMappers) {
        this.layoutMappers = layoutMappers;
    }

}
