/*
 * Merges the scroll and expand-mode delegates into one repository. Reads come from a single
 * StateFlow of CompositeState that pairs both delegates' stateInfo. Writes and server layout
 * signals are passed to the delegate that owns that part of the state. reset and close both put
 * each delegate's decorViewRef back into its metricsStateHolder.
 */
package com.sylera.ari.repository.layout_state

import com.sylera.ari.presentation.AriVMCloseableResource
import com.diamondedge.logging.logging
import com.dorritix.coroutines.AppDispatchers
import com.sylera.ari.servermessage.ServerMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class CompositeLayoutStateRepository(
    dispatchers: AppDispatchers,
    private val scrollRepositoryDelegate: LayoutScrollRepositoryDelegate,
    private val expandModeRepositoryDelegate: LayoutExpandModeRepositoryDelegate,
) : AriVMCloseableResource,
    LayoutStateProvider,
    LayoutStateRepository,
    LayoutScrollRepository,
    LayoutExpandModeRepository {
    /**
     * The SupervisorJob keeps one failed child from cancelling the scope; the scope lives until
     * close cancels it.
     */
    private val coroutineScope = CoroutineScope(dispatchers.Default + SupervisorJob())
    /**
     * combine emits only after both delegates' stateInfo have a value. WhileSubscribed collects
     * upstream only while someone is subscribed. The initial value casts each decorViewRef to
     * Scroll or Expand, and that cast throws if the type doesn't match.
     */
    private val state: StateFlow<CompositeState> = combine(
        scrollRepositoryDelegate.stateInfo,
        expandModeRepositoryDelegate.stateInfo,
    ) { scroll, expand ->
        CompositeState(scroll, expand)
    }.stateIn(
        coroutineScope,
        SharingStarted.WhileSubscribed(),
        CompositeState(
            scrollRepositoryDelegate.decorViewRef as Scroll,
            expandModeRepositoryDelegate.decorViewRef as Expand,
        ),
    )

    override fun getState() = state

    override fun setPagesScrolled(pagesScrolled: Int) = scrollRepositoryDelegate.setPagesScrolled(pagesScrolled)

    override fun setMode(mode: ExpandMode) = expandModeRepositoryDelegate.setMode(mode)

    /**
     * Signals work relative to the scroll delegate's current value: with pagesScrolled at 3,
     * "scroll_down" sets 4 and "scroll_up" sets 2.
     */
    override fun onSignal(signal: ServerMessage.Signal.Payload) {
        val pagesScrolled = scrollRepositoryDelegate.stateInfo.value.pagesScrolled
        when (signal.signal) {
            "scroll_down" -> setPagesScrolled(pagesScrolled + 1)
            "scroll_up" -> setPagesScrolled(pagesScrolled - 1)
            "expand" -> setMode(
                when (val target = signal.target.orEmpty()) {
                    "header" -> ExpandMode.SectionExpanded(ExpandMode.SectionExpanded.Section.HEADER)
                    "body" -> ExpandMode.SectionExpanded(ExpandMode.SectionExpanded.Section.BODY)
                    else -> ExpandMode.ItemExpanded(target)
                },
            )
            "collapse" -> setMode(ExpandMode.Collapsed)
            else -> log.w { "Unknown layout signal ${signal.signal}" }
        }
    }

    /**
     * These are the same decorViewRef values that seed the composite state's initial value.
     */
    override fun reset() {
        scrollRepositoryDelegate.metricsStateHolder.value = scrollRepositoryDelegate.decorViewRef
        expandModeRepositoryDelegate.metricsStateHolder.value = expandModeRepositoryDelegate.decorViewRef
    }

    override fun close() {
        // Reset both delegates to their initial values before cancelling the scope.
        scrollRepositoryDelegate.metricsStateHolder.value = scrollRepositoryDelegate.decorViewRef
        expandModeRepositoryDelegate.metricsStateHolder.value = expandModeRepositoryDelegate.decorViewRef
        // Cancelling stops the sharing coroutine, so state no longer follows the delegates.
        coroutineScope.cancel()
    }

    /**
     * Through delegation, callers read Scroll and Expand members directly from the pair.
     * Data-class equality lets the StateFlow skip pairs equal to the current one.
     */
    data class CompositeState(
        val scroll: Scroll,
        val expand: Expand,
    ) : Scroll by scroll, Expand by expand

    private companion object {
        val log = logging()
    }
}
