package com.sylera.ari.repository.layout_state;

import com.sylera.ari.servermessage.ServerMessage;

/**
 * Combines scroll and expand-mode storage into one layout state repository.
 */
public interface LayoutStateRepository extends LayoutScrollRepository, LayoutExpandModeRepository {
    /** Applies a layout signal of the server: scroll_down, scroll_up, expand (target: header, body or an item) or collapse. */
    void onSignal(ServerMessage.Signal.Payload signal);

    /** Back to the first page, collapsed: the state of a layout just shown. */
    void reset();
}
