package app.dispatch

import analytics.AnalyticsTime
import analytics.HolderState
import base.ResultListener
import app.billing.PurchaseStatus
import builders.ContentBuilder31
import builders.EventRecord
import collect.EventSource
import common.InputContentHolder
import compat.ContentBuilderLegacy
import compat.ContentCompat
import compat.ContentPayloadBuilder
import content.ContentSource
import core.PermissionCompat
import encoders.RequestEncodingException
import events.ResultValue
import extractor.ResultConsumer
import extractor.TimestampScaler
import json.Encoder
import json.Encoding
import logging.TransportLog
import media.FragmentCallback
import media.ListenerRegistry
import media.MatchTarget
import media.MediaDetails
import media.PlaylistDetails
import media.TrackGroup
import media.TrackSet
import permission.BluetoothPermissionFragment
import permission.LocationStepAction
import persistence.EventStore
import persistence.TimeCounter
import player.HolderItem
import pods.PodsFragmentHolder
import priorities.CodeMapper
import responses.UploadResponse
import result.ListenerSink
import runtime.DeliveryContext
import scheduling.DropCounter
import app.pods.settings.PodsFragment
import source.HttpResponse
import source.LoadInfo
import source.MediaLoadInfo
import store.BindingFragmentHolder
import synchronization.ListenerBinder
import text.SubtitleCues
import trackselection.ItemFactory
import trackselection.ItemSource
import trackselection.ResultHandler
import transport.RequestConfig
import transport.RequestData
import uploader.ContextRescheduler
import uploader.MetricsUploadTask
import util.MediaLog
import util.ProtocolConstants
import util.ValueMath
import utils.showPermissionSettings
import video.FrameReleaser
import widget.ContentReceiver
import android.bluetooth.BluetoothManager
import android.content.ClipData
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Base64
import android.util.Log
import android.view.Display
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.get
import androidx.lifecycle.Observer
import com.google.android.gms.internal.ads.FrameCounters
import com.google.common.collect.ImmutableList
import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionRequestErrorListener
import com.cyroro.materialpods.model.Headphone
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.HashMap
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

// One class serving many callbacks; kind selects which body runs for the shared target.
class CallbackAdapter(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : EventListener, ResultHandler, PermissionRequestErrorListener, ResultConsumer,
    ListenerBinder, ListenerSink, ResultListener, Observer<Any?>,
    ProtocolConstants, ProtocolConstants.Reader {

    constructor(
        eventTime: AnalyticsTime,
        loadInfo: LoadInfo,
        mediaLoadInfo: MediaLoadInfo,
        error: IOException,
        wasCanceled: Boolean,
    ) : this(29, mediaLoadInfo)

    constructor(eventTime: AnalyticsTime, target: Any?, kind: Int) : this(kind, target)

    override fun onChanged(value: Any?) {
        when (kind) {
            14 -> {
                val headphones = value as ArrayList<Headphone>
                val frag = target as PodsFragmentHolder

                frag.binding?.refreshLayout?.isRefreshing = false
                frag.adapter.value.apply {
                    availableModels = headphones
                    update()
                }

                frag.binding?.imageOne?.visibility =
                    if (headphones.any { it.time != 0L || it.disonnectionTime != 0L }) View.VISIBLE
                    else View.GONE

                if (headphones.isEmpty()) {
                    val context = frag.view?.context
                    val btEnabled = context != null &&
                        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager)
                            .adapter.isEnabled
                    if (btEnabled) {
                        frag.binding?.secondButton?.visibility =
                            if (headphones.isEmpty()) View.VISIBLE else View.GONE
                        frag.binding?.textOne?.visibility = View.GONE
                    } else {
                        frag.binding?.secondButton?.visibility = View.GONE
                        frag.binding?.textOne?.visibility = View.VISIBLE
                    }
                } else {
                    frag.binding?.secondButton?.visibility = View.GONE
                    frag.binding?.textOne?.visibility = View.GONE
                }
            }

            16 -> {
                if (value == PurchaseStatus.HAS_PURCHASES) {
                    val frag = target as BindingFragmentHolder
                    frag.pager().isPurchased = true
                    frag.pager().items = frag.headphones()
                    frag.pager().update()
                    val adContainer = frag.binding?.container?.get(1)
                    if (adContainer is FrameLayout) {
                        frag.binding?.container?.removeViewAt(1)
                    }
                }
            }

            else -> {
                if (value == PurchaseStatus.HAS_PURCHASES) {
                    (target as PodsFragment).adapterState().hasPurchases = true
                    (target as PodsFragment).adapterState().update()
                }
            }
        }
    }

    override fun onEvent(event: Any?) {
        (target as EventSource).dispatch(event as ResultValue)
    }

    override fun apply(input: Any?): Any? = input

    override fun applyTo(listener: Any?) {
        when (kind) {
            20 -> (listener as ListenerRegistry).add(target as MediaDetails)
            21 -> (listener as ListenerRegistry).remove(target as TrackSet)
            22 -> (listener as ListenerRegistry).attach(target as SubtitleCues)
            23 -> (listener as ListenerRegistry).add(
                (target as HolderItem).player.metadata
            )

            24 -> (listener as ListenerRegistry).bind(target as PlaylistDetails)
            25 -> (listener as ListenerRegistry).addAll(target as List<*>)

            27 -> (listener as HolderState).pendingError =
                (target as FragmentCallback)

            28 -> (listener as HolderState).apply {
                droppedFrames += (target as FrameCounters).droppedBuffers
                playedFrames += (target as FrameCounters).renderedBuffers
            }

            else -> (listener as HolderState).lastDataType =
                (target as MediaLoadInfo).dataType
        }
    }

    override fun execute2(): Any? {
        return when (kind) {
            7 -> {
                val store = target as EventStore
                val cumulative = EventRecord()
                cumulative.timeWindow = null
                cumulative.logSources = ArrayList()
                cumulative.globalMetrics = null
                cumulative.appNamespace = ""
                val windows = HashMap<Any?, Any?>()
                val db: SQLiteDatabase = store.database()
                db.beginTransaction()
                try {
                    val cursor = db.rawQuery(
                        "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                        arrayOf(),
                    )
                    EventStore.tryWithCursor(cursor, DropCounter(store, windows, cumulative, 3))
                        .also { db.setTransactionSuccessful() }
                } finally {
                    db.endTransaction()
                }
            }

            8 -> {
                val store = target as EventStore
                val elapsed = store.clock.time() - store.config.cleanUpAgeMs
                store.inTransaction(TimeCounter(store, elapsed)) as Int
            }

            9 -> {
                val store = (target as MetricsUploadTask).store as EventStore
                store.database().apply {
                    beginTransaction()
                    try {
                        compileStatement("DELETE FROM log_event_dropped").execute()
                        compileStatement(
                            "UPDATE global_log_event_state SET last_metrics_upload_ms=" +
                                    store.clock.time(),
                        ).execute()
                        setTransactionSuccessful()
                    } finally {
                        endTransaction()
                    }
                }
                null
            }

            else -> {
                val executor = target as ContextRescheduler
                val store = executor.store as EventStore
                store.database().run {
                    beginTransaction()
                    val backends: ArrayList<DeliveryContext> = try {
                        val cursor: Cursor = this.rawQuery(
                            "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM " +
                                    "transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                            arrayOf(),
                        )
                        val contexts = try {
                            ArrayList<DeliveryContext>().also { list ->
                                while (cursor.moveToNext()) {
                                    val builder = DeliveryContext.builder()
                                    builder.setBackendName(cursor.getString(1))
                                    builder.priority = CodeMapper.fromCode(cursor.getInt(2))
                                    val extras = cursor.getString(3)
                                    val bytes: ByteArray? =
                                        if (extras == null) null else Base64.decode(extras, 0)
                                    builder.extras = bytes
                                    list.add(builder.build())
                                }
                            }
                        } finally {
                            cursor.close()
                        }
                        setTransactionSuccessful()
                        contexts
                    } finally {
                        endTransaction()
                    }
                    backends
                }.forEach { backend -> executor.scheduler.schedule(backend, 1, false) }
                null
            }
        }
    }

    override fun scaleTimestamp(time: Long): Long {
        val device = target as TimestampScaler
        val scaled = time * device.sampleRate / 1_000_000L
        return ValueMath.constrain(scaled, 0L, device.totalSamples - 1L)
    }

    override fun matches(node: Any?): Int {
        val matcher = node as Matcher
        val other = target as MatchTarget
        val name = other.sampleMimeType
        return if (matcher.mimeType != name && matcher.mimeType != Names.alternativeMimeType(other)) 0
        else matcher.isSupported(other, false).let { if (it) 1 else 0 }
    }

    override fun buildArray(rendererIndex: Int, group: TrackGroup, supports: IntArray): ImmutableList<ItemFactory> {
        val builder = ImmutableList.builder<ItemFactory>()
        for (i in 0 until group.length) {
            val source = target as ItemSource
            builder.add(ItemFactory(rendererIndex, group, i, source, supports[i]))
        }
        return builder.build()
    }

    @Throws(IOException::class)
    fun postRequest(request: Any?): HttpResponse {
        val req = request as RequestData
        val config = target as RequestConfig
        val url = req.url
        val tag = TransportLog.tag("CctTransportBackend")
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Making request to: %s", url))
        }
        val conn = req.url.openConnection() as HttpURLConnection
        conn.setConnectTimeout(30000)
        conn.setReadTimeout(config.readTimeout)
        conn.setDoOutput(true)
        conn.setInstanceFollowRedirects(false)
        conn.setRequestMethod("POST")
        conn.setRequestProperty(
            "User-Agent",
            String.format("datatransport/%s android/", "3.1.8"),
        )
        conn.setRequestProperty("Content-Encoding", "gzip")
        conn.setRequestProperty("Content-Type", "application/json")
        conn.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = req.apiKey
        if (apiKey != null) {
            conn.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            conn.getOutputStream().use { outStream ->
                GZIPOutputStream(outStream).use { gzippedOut ->
                    val enc = config.dataEncoder
                    val writer = BufferedWriter(OutputStreamWriter(gzippedOut))
                    val encoding = enc.config as Encoding
                    val encoder = Encoder(
                        writer,
                        encoding.objectEncoders,
                        encoding.valueEncoders,
                        encoding.fallbackEncoder,
                        encoding.ignoreNullValues,
                    )
                    encoder.add(req.body)
                    encoder.finishNesting()
                    encoder.jsonWriter.flush()
                }
            }
        } catch (e: ConnectException) {
            TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return HttpResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
            TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return HttpResponse(500, null, 0L)
        } catch (e: RequestEncodingException) {
            TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return HttpResponse(400, null, 0L)
        } catch (e: IOException) {
            TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return HttpResponse(400, null, 0L)
        }
        val code = conn.getResponseCode()
        val statusTag = TransportLog.tag("CctTransportBackend")
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", code))
        }
        TransportLog.debug("CctTransportBackend", "Content-Type: %s", conn.getHeaderField("Content-Type"))
        TransportLog.debug("CctTransportBackend", "Content-Encoding: %s", conn.getHeaderField("Content-Encoding"))
        // Redirects are handed back to the caller with the new location.
        if (code == 302 || code == 301 || code == 307) {
            val location = conn.getHeaderField("Location")
            return HttpResponse(code, URL(location), 0L)
        }
        if (code != 200) return HttpResponse(code, null, 0L)
        return conn.getInputStream().use { rawIn ->
            val body = if ("gzip" == conn.getHeaderField("Content-Encoding")) GZIPInputStream(rawIn) else rawIn
            body.use {
                HttpResponse(
                    code,
                    null,
                    UploadResponse.parse(BufferedReader(InputStreamReader(it))).nextRequestWaitMillis,
                )
            }
        }
    }

    fun onCommitContent(holder: InputContentHolder, flags: Int, opts: Bundle?): Boolean {
        var extras = opts
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= 25 && (flags and 1) != 0) {
            try {
                (holder.impl as ContentSource).requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; " +
                        "requestPermission() failed", e)
                return false
            }
            val info = (holder.impl as ContentSource).inputContentInfo() as Parcelable
            extras = if (extras == null) Bundle() else Bundle(extras)
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info)
        }
        val wrapper = holder.impl as ContentSource
        val clip = ClipData(wrapper.getDescription(), ClipData.Item(wrapper.contentUri()))
        val cb: ContentPayloadBuilder = if (sdk >= 31)
            ContentBuilder31(clip, 2)
        else
            ContentBuilderLegacy().apply { clipData = clip; payloadSource = 2 }
        cb.setLinkUri(wrapper.linkUri())
        cb.setExtras(extras)

        val payloadBuilt = cb.build()
        val handler = target as ContentReceiver
        val result = ContentCompat.receiveContent(handler, payloadBuilt)
        return result == null
    }

    fun updateRefreshRate(display: Display?) {
        val helper = target as FrameReleaser
        if (display != null) {
            val refreshRate = display.refreshRate.toDouble()
            helper.vsyncDurationNs = (1e9 / refreshRate).toLong()
            helper.vsyncOffsetNs = 80L * helper.vsyncDurationNs / 100L
        } else {
            MediaLog.warn("VideoFrameReleaseHelper", "Unable to query display refresh rate")
            helper.vsyncDurationNs = -9223372036854775807L
            helper.vsyncOffsetNs = -9223372036854775807L
        }
    }

    override fun onPermissionsResult(result: Any?) {
        val map = result as Map<String, Boolean>
        for (entry in map.entries) {
            if (entry.key == "android.permission.BLUETOOTH_SCAN" && !entry.value) {
                val permission = entry.key
                val frag = target as BluetoothPermissionFragment
                val host = frag.host
                val permanentlyDenied =
                    host == null || !PermissionCompat.shouldShowRationale(host.activity, permission)
                if (permanentlyDenied) frag.hostActivity()?.showPermissionSettings()
            }
        }
    }

    override fun onError(error: DexterError) {
        (target as LocationStepAction).handlePermissionError()
    }
}
