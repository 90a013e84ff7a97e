package com.sylera.ari.ui

import com.sylera.ari.presentation.mapper.StateMapper
import com.sylera.ari.presentation.mapper.layout.ContactCardLayoutMapper
import com.sylera.ari.presentation.mapper.layout.ContactListLayoutMapper
import com.sylera.ari.presentation.mapper.layout.EmailConfirmActionLayoutMapper
import com.sylera.ari.presentation.mapper.layout.EmailLayoutMapper
import com.sylera.ari.presentation.mapper.layout.EmailListLayoutMapper
import com.sylera.ari.presentation.mapper.layout.GenericDetailLayoutMapper
import com.sylera.ari.presentation.mapper.layout.GenericListLayoutMapper
import com.sylera.ari.repository.AriConversationRepository
import com.sylera.ari.repository.AriConversationStateProvider
import com.sylera.ari.repository.layout_state.CompositeLayoutStateRepository
import com.sylera.ari.repository.layout_state.LayoutStateProvider
import com.sylera.ari.repository.layout_state.LayoutStateRepository
import com.sylera.ari.servermessage.ContactCardLayout
import com.sylera.ari.servermessage.ContactListLayout
import com.sylera.ari.servermessage.EmailConfirmActionLayout
import com.sylera.ari.servermessage.EmailLayout
import com.sylera.ari.servermessage.EmailListLayout
import com.sylera.ari.servermessage.GenericDetailLayout
import com.sylera.ari.servermessage.GenericListLayout
import org.koin.androidx.scope.dsl.activityScope
import org.koin.core.module.Module

// Shared one-argument lambda: Koin module declarations and client configurations, selected by class id.
class AriContentLambda2(
    val classId: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (classId) {
            // mapperModule: the screen's state mapper, with the layout mapper of each layout type
            4 -> (p1 as Module).activityScope {
                scoped {
                    StateMapper(
                        mapOf(
                            EmailLayout::class to get<EmailLayoutMapper>(),
                            EmailListLayout::class to get<EmailListLayoutMapper>(),
                            EmailConfirmActionLayout::class to get<EmailConfirmActionLayoutMapper>(),
                            ContactCardLayout::class to get<ContactCardLayoutMapper>(),
                            ContactListLayout::class to get<ContactListLayoutMapper>(),
                            GenericListLayout::class to get<GenericListLayoutMapper>(),
                            GenericDetailLayout::class to get<GenericDetailLayoutMapper>(),
                        ),
                    )
                }
            }
            // repositoryModule: the repositories under the interfaces their readers and writers use
            6 -> (p1 as Module).activityScope {
                scoped<AriConversationStateProvider> { get<AriConversationRepository>() }
                scoped<LayoutStateProvider> { get<CompositeLayoutStateRepository>() }
                scoped<LayoutStateRepository> { get<CompositeLayoutStateRepository>() }
            }
            else -> error("No lambda $classId")
        }
    }
}
