package com.sylera.ari.presentation.mapper;

import com.sylera.ari.ConnectionState;
import com.sylera.ari.State;
import com.sylera.ari.connection.AriConnection;
import com.sylera.ari.presentation.mapper.layout.LayoutMapper;
import com.sylera.ari.repository.AriConversation;
import com.sylera.ari.repository.layout_state.CompositeLayoutStateRepository.CompositeState;
import com.sylera.ari.servermessage.UILayout;
import com.sylera.ari.servermessage.UINode;
import com.sylera.ari.ui.model.layout.LayoutUiModel;

import java.util.Map;

import kotlin.jvm.JvmClassMappingKt;

public final class StateMapper {

    /**
     * Layout mappers as given by the caller.
     */
    public final Map layoutMappers;

    public StateMapper(Map layoutMappers) {
        this.layoutMappers = layoutMappers;
    }

    /**
     * The screen's state: the connection (ready once the bot joined), the conversation, and the
     * server's layout mapped by the mapper of its class with the layout state; a UI node that is
     * no layout, or no mapper's, shows no layout.
     */
    public State map(AriConnection connection, AriConversation conversation, CompositeState layoutState) {
        ConnectionState connectionState;
        if (connection instanceof AriConnection.Connecting) {
            connectionState = ConnectionState.Connecting;
        } else if (connection instanceof AriConnection.Connected) {
            connectionState = ConnectionState.Ready;
        } else if (connection instanceof AriConnection.Disconnecting) {
            connectionState = ConnectionState.Closing;
        } else {
            connectionState = ConnectionState.Closed;
        }
        LayoutUiModel layoutUiModel = null;
        UINode node = conversation.getDynamicUI();
        if (node instanceof UILayout) {
            LayoutMapper mapper = (LayoutMapper) layoutMappers.get(JvmClassMappingKt.getKotlinClass(node.getClass()));
            if (mapper != null) {
                layoutUiModel = mapper.map((UILayout) node, layoutState);
            }
        }
        return new State(connectionState, connectionState == ConnectionState.Ready, conversation.getUserTranscription(),
                conversation.getBotSpokenText(), conversation.getChatState(), layoutUiModel);
    }

}
