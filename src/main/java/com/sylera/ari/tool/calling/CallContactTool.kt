package com.sylera.ari.tool.calling

import android.content.ActivityNotFoundException
import android.content.Context

import com.sylera.ari.connection.dependency.AriClientDependency
import com.sylera.ari.tool.Tool
import com.sylera.ari.tool.ToolDontReply
import com.sylera.ari.tool.ToolSuccess
import com.sylera.ari.tool.apps_management.LaunchAppTool
import com.sylera.ari.visibility.AriVisibilityController
import com.diamondedge.logging.logging
import com.dorritix.coroutines.AppDispatchers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import me.xdrop.fuzzywuzzy.algorithms.WeightedRatio
import me.xdrop.fuzzywuzzy.model.ExtractedResult

class CallContactTool(
    private val appContext: Context,
    contactsMonitor: ContactsMonitor,
    private val visibilityController: AriVisibilityController,
    appDispatchers: AppDispatchers
) : Tool<CallContactArgs, ToolDontReply>, AriClientDependency {

    companion object {
        private val log = logging()
    }

    override val name: String = "initiate_teams_call"
    override val deserializationStrategy = CallContactArgs.serializer()
    override val serializationStrategy = ToolDontReply.serializer()

    // Coroutine scope for contact processing
    private val contactsScope = CoroutineScope(SupervisorJob() + appDispatchers.Default)

    // Contacts indexed by name
    private val contactsNames = MutableStateFlow(mapOf<String, List<Contact>>())

    // Generate a new contacts index every time contacts change
    init {
        contactsMonitor.contacts.onEach { contacts ->
            contactsNames.value = buildMap<String, MutableList<Contact>> {
                contacts.forEach { contact ->
                    getOrPut(contact.name.trim()) {
                        mutableListOf()
                    }.add(contact)
                }
            }
        }.launchIn(contactsScope)
    }

    override suspend fun run(args: CallContactArgs): ToolDontReply {
        log.debug { "Calling contact '${args.query}'" }

        val targetName = args.query.trim()
        if (targetName.isBlank()) {
            log.error { "Contact name is missing" }
            error("Invalid parameters - contact name is missing")
        }
        // This reads a single snapshot, so a rebuild running in parallel cannot change the index
        // during this call.
        val index = contactsNames.value
        // An empty index is reported as an error text the calling model can act on. It is not
        // treated as zero matches.
        if (index.isEmpty()) {
            log.info { "No contacts found, user likely not logged into Collaborate. Opening Collaborate app." }
            error(
                "Either you're not logged in or the contacts feature is not enabled. " +
                "Would you like to open the Collaborate app to resolve this?"
            )
        }
        // Find top contacts match using weighted fuzzy algorithm
        val fuzyMatcher = WeightedRatio()

        // Each name's position in the key set is stored only as ExtractedResult's index and is not
        // read again.
        val contactsNameMatches = index.keys.withIndex().mapNotNull { (idx, indexName) ->
            val score = fuzyMatcher.apply(targetName, indexName)
            if (score >= 50) {
                ExtractedResult(indexName, score, idx)
            } else null
        }.sortedDescending()
        // If none found, return error and also pass top results in case model can decide
        if (contactsNameMatches.isEmpty()) {
            val topResults = WeightedRatio().let { matcher ->
                index.keys.withIndex().mapNotNull { (idx, indexName) ->
                    val score = matcher.apply(targetName, indexName)
                    // WeightedRatio scores are never negative, so this keeps every name. The
                    // threshold-50 filter found nothing, so all names are ranked here instead.
                    if (score >= 0) {
                        ExtractedResult(indexName, score, idx)
                    } else null
                }
            }
                .sortedDescending()
                .take(7)
                .joinToString("\n") { "'${it.string}'" }
            error(
                "Unable to find a contact $targetName. " +
                "Here are the closest available contact names: " +
                "$topResults, tell me which one among them to call?"
            )
        }
        // Find all contacts with name close to best matched name
        val matchThreshold = contactsNameMatches.first().score * 8 / 10
        val topMatches = contactsNameMatches.filter { it.score >= matchThreshold }
        log.debug { "Top candidates: ${topMatches.joinToString { "${it.string}: ${it.score}" }}" }
        val allMatchingContacts = topMatches.flatMap { match -> index[match.string].orEmpty() }
        // Single contact to call? Return contact and no need of user validation
        val contactToCall = if (allMatchingContacts.size == 1) {
            allMatchingContacts.first()
        } else if (allMatchingContacts.size > 1 && topMatches.size > 1) {
            val first = topMatches[0]
            val second = topMatches[1]
            // If we have a very confident exact match (>=95) OR a decisive best match with clear margin
            if (first.score >= 95 || (first.score >= 85 && first.score - second.score >= 5)) {
                // Contacts are flattened in match order, so the first contact belongs to the
                // best-scoring name.
                allMatchingContacts.first()
            } else null
        } else null
        // If a single contact found to call, go ahead and call them
        contactToCall?.let { contact ->
            callContact(contact)
            return ToolDontReply
        }
        // Multiple contacts found. Return all the top contacts to calling LLM, let it choose which one to call
        error(
            "Multiple people names are close to the provided name. Here are the options:" +
            allMatchingContacts.joinToString("\n") +
            ", which one would you like to call?"
        )
    }

    suspend fun callContact(contact: Contact): ToolSuccess {
        try {
            appContext.startCall(phoneNumber = contact.phone, contactName = contact.name)

            // Give app some time to bring to front and then hide our app window
            delay(LaunchAppTool.DELAY_HIDE_AFTER_APP_SWITCH)
            visibilityController.hide(false)
            return ToolSuccess
        } catch (e: ActivityNotFoundException) {
            log.error(e) { "Unable to call contact ${contact.name} with ID ${contact.phone}" }
            error("Collaborate app is not installed, install and log in to enable calling")
        }
    }

    override fun close() {
        // Cancelling the scope stops the index rebuilds. After close, the index keeps its last
        // value.
        contactsScope.cancel()
    }
}
