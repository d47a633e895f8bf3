/*
 * Presents a request queue that folds pending event requests into one combined request when it is
 * read. Most calls go straight to the wrapped request repository. query looks for requests the
 * helper marks as compositable and replaces them with a single CompositeRequestModel. Its payload
 * merges every stored event list with in-app message and button-click records through
 * EventsMerger. Composite models are never stored, so they exist only in query results.
 */
package app.requestproxy

import app.buttonclicked.ButtonClickedModel
import app.db.query.UrlPatternSelection
import app.endpoint.EventServiceProvider
import app.iam.InAppMessageModel
import app.repository.RequestRepository
import app.repository.Specification
import app.requestutils.EventsMerger
import app.requestutils.RequestModelHelper
import app.specification.EventTransformer
import com.emarsys.core.provider.timestamp.TimestampProvider
import app.tracking6.SessionConfig
import com.emarsys.core.provider.uuid.UuidProvider
import com.emarsys.core.request.model.CompositeRequestModel
import com.emarsys.core.request.model.RequestModel

class CompositeRequestRepository(
    private val requestRepository: RequestRepository<RequestModel, Specification>,
    private val iamRepository: RequestRepository<InAppMessageModel, Specification>,
    private val buttonClickedRepository: RequestRepository<ButtonClickedModel, Specification>,
    private val timestampProvider: TimestampProvider,
    private val uuidProvider: UuidProvider,
    private val inAppEventHandlerInternal: SessionConfig,
    private val eventServiceProvider: EventServiceProvider,
    private val requestModelHelper: RequestModelHelper,
) :RequestRepository<RequestModel, Specification> {

    /**
     * A CompositeRequestModel passed in is dropped without error; only ordinary requests reach the
     * underlying store.
     */
    override fun add(item: RequestModel) {
        if (item !is CompositeRequestModel) {
            requestRepository.add(item)
        }
    }

    override fun query(specification: Specification): MutableList<RequestModel> {
        val requestModels =
            requestRepository.query(specification).toMutableList()

        val compositable = requestModels.filter { requestModelHelper.isCompositable(it) }

        if (compositable.isNotEmpty()) {
            // This second lookup selects by a URL pattern built from the event service host plus
            // %, so it can return requests that the caller's specification left out.
            val models = requestRepository.query(
                UrlPatternSelection("${eventServiceProvider.provideEndpointHost()}%"),
            )
            if (models.isNotEmpty()) {
                // The composite takes the place of the first compositable request, then all
                // compositable requests are removed. For example, [A, C1, B, C2] becomes [A, X,
                // C1, B, C2] and then [A, X, B].
                val compositeRequestModel = buildCompositeModel(models)
                requestModels.add(
                    requestModels.indexOf(compositable[0]),
                    compositeRequestModel,
                )
                requestModels.removeAll(compositable)
            }
        }

        return requestModels
    }

    private fun buildCompositeModel(remainingCompositeRequests: List<RequestModel>): CompositeRequestModel {
        // The URL, method and headers come from the first matched request only. The TTL is
        // Long.MAX_VALUE, and the IDs of every matched request are kept as originalRequestIds.
        val base = remainingCompositeRequests[0]

        return CompositeRequestModel.Builder(
            timestampProvider,
            uuidProvider,
        )
            .url(base.url.toString())
            .method(base.method)
            .payload(mergeEvents(remainingCompositeRequests))
            .headers(base.headers)
            .ttl(Long.MAX_VALUE)
            .originalRequestIds(collectIds(remainingCompositeRequests))
            .build()
    }

    private fun collectIds(
        remainingCompositeRequests: List<RequestModel>,
    ): Array<String> {
        return remainingCompositeRequests.map { it.id }.toTypedArray()
    }

    private fun mergeEvents(
        remainingCompositeRequests: List<RequestModel>,
    ): Map<String, Any?> {
        val combinedEventList: MutableList<Any?> = mutableListOf()
        for (requestModel in remainingCompositeRequests) {
            // A request with a null payload throws here; an "events" value that is not a List is
            // skipped.
            val events = requestModel.payload!!["events"]
            if (events != null && events is List<*>) {
                combinedEventList.addAll(events)
            }
        }

        return EventsMerger.merge(
            combinedEventList,
            iamRepository.query(EventTransformer()),
            buttonClickedRepository.query(EventTransformer()),
            inAppEventHandlerInternal.isEnabled(),
        )
    }

    override fun remove(specification: Specification) {
        requestRepository.remove(specification)
    }

    /**
     * Always throws, so callers cannot update through this repository.
     */
    override fun update(item: RequestModel, specification: Specification): Int {
        throw UnsupportedOperationException("update method is not supported in RequestRepositoryProxy")
    }

    override fun isEmpty(): Boolean {
        return requestRepository.isEmpty()
    }
}
