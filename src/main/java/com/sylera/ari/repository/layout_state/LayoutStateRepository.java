package com.sylera.ari.repository.layout_state;

/**
 * Combines scroll and expand-mode storage into one layout state repository.
 */
public interface LayoutStateRepository extends LayoutScrollRepository, LayoutExpandModeRepository {
}
