/*
 * Runs one of many unrelated jobs, chosen by the integer taskType given at construction. run()
 * switches on taskType and casts target to the type that job needs. Short jobs are inline calls in
 * run(). Longer ones, such as draining a task queue, a socket handshake, frame writing and
 * restoring a sync repository, are private helpers. target must be set before run(), because every
 * branch casts it and a null or wrong-typed target makes the cast throw. The typed constructors
 * set target and also fix taskType, so the caller cannot mismatch them.
 */
package app.task2

import android.content.Context
import android.util.Log
import android.widget.ScrollView
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.rd.PageIndicatorView
import java.io.DataInputStream
import java.io.IOException
import java.lang.ref.ReferenceQueue
import java.nio.ByteBuffer
import java.nio.channels.Channels
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Level
import app.auth.AppDeleteListener
import app.auth.SessionStorage
import app.cache.CachePolicy
import app.callbacks.ConnectionContinuation
import app.callbacks.TaskCallback
import app.common.SharedComponent
import app.concurrency.CancelHandle
import app.connection.ConnectionHost
import app.connection.HostCallback
import app.connection.ServerConnection
import app.core.DisconnectQueue
import app.deferred.DeferredAction
import app.errors.RepositoryException
import app.handlers.DelegatingHandler
import app.indicator.IndicatorController
import app.installations.InstallationsClient
import app.measurement.AudienceEvaluator
import app.measurement.BackgroundTransition
import app.measurement.MeasurementApp
import app.measurement.MeasurementService
import app.measurement.MeasurementStore
import app.measurement.RegistrationTask
import app.measurement.ReportBuilder
import app.measurement.ServiceFlags
import app.measurement.ServiceHelper
import app.measurement.ServicePreferences
import app.measurement.SessionTracker
import app.measurement.SqlPersistence
import app.measurement.UploadController
import app.measurement.UploadScheduler
import app.net.HostInfo
import app.persistence.NoopPersistence
import app.persistence.PersistenceStore
import app.platform.AppInstance
import app.reactive.DisposeAction
import app.refs.ReferenceCleaner
import app.remoteconfig.RealtimeClient
import app.repository.DataTree
import app.repository.InfoListeners
import app.repository.InfoPaths
import app.repository.InfoSnapshot
import app.repository.MergeTask
import app.repository.RepositoryCallback
import app.repository.SyncRepository
import app.repository.TreeNodeLookup
import app.repository.UserWrite
import app.repository.ValueResolver
import app.split.SplitSupport
import app.splitinstall.ReceiverRegistry
import app.startup.InitOptions
import app.taskqueue.QueuedTask
import app.taskqueue.TaskScheduler
import app.tracking.TrackedReference
import app.websocket.ConnectionException
import app.websocket.ConnectionState
import app.websocket.FrameWriter
import app.websocket.SocketConnection
import com.android.billingclient.api.y_2

/**
 * taskType is fixed for the life of the instance, so one object always runs the same job each time
 * run() is called.
 */
class TaskRunnable(@JvmField val taskType: Int) : Runnable {

    /**
     * The object the job acts on. It is untyped so that one class can serve every job; run() casts
     * it according to taskType.
     */
    @JvmField
    var target: Any? = null

    constructor(target: Any?, taskType: Int) : this(taskType) {
        this.target = target
    }

    /**
     * Fixes taskType 5, so run() calls processPending on this controller's service.
     */
    constructor(controller: UploadController, flag: Boolean) : this(5) {
        target = controller
    }

    /**
     * Fixes taskType 7, so run() performs the full service initialization in initializeService.
     */
    constructor(service: MeasurementService, options: InitOptions) : this(7) {
        target = service
    }

    override fun run() {
        // Each branch casts target to its own type. Any taskType outside 0..23, including negative
        // values, falls through to hideIndicator.
        when (taskType) {
            0 -> notifyAuthListener()
            1 -> refreshRealtime()
            2 -> ((target as ReferenceCleaner).isCleanupThread as ThreadLocal<Boolean>).set(true)
            3 -> (target as DeferredAction).execute()
            4 -> idleDisconnect()
            5 -> (target as UploadController).service.processPending()
            6 -> onAppBackgrounded()
            7 -> initializeService()
            8 -> registerTrigger()
            9 -> (target as CancelHandle).job.cancel()
            10 -> handleBillingTimeout()
            11 -> scrollToTop()
            12 -> {
                val manager = target as com.bumptech.glide.p_2
                manager.c.b(manager)
            }
            13 -> (target as com.google.android.gms.common.api.internal.I_2).g()
            14 -> {
                val client = ((target as com.google.android.gms.common.api.internal.H_2).b_3
                        as com.google.android.gms.common.api.internal.I_2).b
                client.disconnect(client.javaClass.name + " disconnecting because it was signed out.")
            }
            15 -> (target as com.google.android.gms.common.api.internal.Y_2).m.f(ConnectionResult(4))
            16 -> initializeRepository()
            17 -> (target as DisposeAction).disposable.dispose()
            18 -> setAlwaysOn()
            19 -> cleanupStorage()
            20 -> processQueue()
            21 -> connectSocket()
            22 -> writeRequests()
            23 -> cleanupReferences()
            else -> hideIndicator()
        }
    }

    /**
     * Worker loop that keeps taking tasks from the scheduler until none is ready, then returns so
     * the thread can end.
     */
    private fun processQueue() {
        while (true) {
            val scheduler = target as TaskScheduler
            // The scheduler's own lock guards awaitTaskToRun, so two worker threads cannot claim
            // the same task.
            val task: QueuedTask? = synchronized(scheduler) { scheduler.awaitTaskToRun() }
            if (task == null) {
                return
            }
            val queue = task.queue!!
            val runner = target as TaskScheduler
            val loggable = TaskScheduler.logger.isLoggable(Level.FINE)
            val startNanos: Long
            // Timing is measured only when FINE logging is on; otherwise startNanos is set to -1
            // and never read.
            if (loggable) {
                startNanos = System.nanoTime()
                y_2.b(task, queue, "starting")
            } else {
                startNanos = -1L
            }
            try {
                try {
                    TaskScheduler.runTask(runner, task)
                } catch (e: Throwable) {
                    // Hand the loop over to another thread before the failure propagates
                    (runner.backend.b_3 as ThreadPoolExecutor).execute(this)
                    // The loop is resubmitted to the backend executor before rethrowing, so queued
                    // tasks keep being processed on a fresh thread while this one dies with the
                    // exception.
                    throw e
                }
            } catch (e: Throwable) {
                // The failure is logged with the elapsed time and then rethrown unchanged. For
                // example, a start of 1,000 ns and a failure at 4,500 ns logs a run of 3,500 ns.
                if (loggable) {
                    y_2.b(task, queue, "failed a run in " + y_2.j(System.nanoTime() - startNanos))
                }
                throw e
            }
            if (loggable) {
                y_2.b(task, queue, "finished run in " + y_2.j(System.nanoTime() - startNanos))
            }
        }
    }

    /**
     * Opens the socket, performs the handshake, and hands the streams to the connection's reader
     * and writer. Every failure is reported through listener.onError instead of being thrown.
     */
    private fun connectSocket() {
        val connection = target as SocketConnection
        try {
            val socket = connection.createSocket()
            // The socket is published under the connection's lock. If the state turned
            // DISCONNECTED while the socket was being created, it is closed at once and the method
            // returns; the finally block still runs.
            synchronized(connection) {
                connection.socket = socket
                if (connection.state == ConnectionState.DISCONNECTED) {
                    try {
                        connection.socket.close()
                    } catch (e: IOException) {
                        // A failed close is wrapped and then caught by the generic Throwable
                        // handler below, which reports it as an "error while connecting".
                        throw RuntimeException(e)
                    }
                    connection.socket = null
                    return
                }
            }
            val inputStream = DataInputStream(socket.getInputStream())
            val outputStream = socket.getOutputStream()
            // The handshake request is written before any response is read.
            outputStream.write(connection.handshake.buildHandshake())
            var requestLine = ByteArray(1000)
            val headerLines = ArrayList<String>()
            var doneReading = false
            var nb = 0
            // Read the handshake response line by line until an empty line
            while (!doneReading) {
                val next = inputStream.read()
                if (next == -1) {
                    throw ConnectionException("Connection closed before handshake was complete")
                }
                requestLine[nb] = next.toByte()
                val nextIndex = nb + 1
                if (requestLine[nb] == 10.toByte()) {
                    nb--
                    if (requestLine[nb] == 13.toByte()) {
                        val line = String(requestLine, SocketConnection.HANDSHAKE_CHARSET)
                        // String is built from the whole 1000-byte buffer, so trimming every char
                        // up to ' ' removes the zero padding as well as the CR and LF. A line of
                        // only CRLF becomes empty and ends the header block.
                        if (line.trim { it <= ' ' } == "") {
                            doneReading = true
                        } else {
                            headerLines.add(line.trim { it <= ' ' })
                        }
                        requestLine = ByteArray(1000)
                        nb = 0
                        continue
                    }
                }
                // A line reaching 1000 bytes with no CRLF fails the handshake. Bytes 0..999 fill
                // the buffer, and nextIndex hitting 1000 throws before the buffer could overflow.
                if (nextIndex == 1000) {
                    val errorLine = String(requestLine, SocketConnection.HANDSHAKE_CHARSET)
                    throw ConnectionException("Unexpected long line in handshake: $errorLine")
                }
                nb = nextIndex
            }
            // The first collected line is the status line. If the response starts with a blank
            // line, the list is empty, and the resulting IndexOutOfBoundsException is reported by
            // the generic handler.
            val responseLine = headerLines[0]
            SharedComponent.checkStatusLine(responseLine)
            headerLines.removeAt(0)
            val headers = HashMap<String, String>()
            for (line in headerLines) {
                // Each header is split once on ": ", so a value may itself contain ": ". Names and
                // values are lowercased with Locale.US; for example "Upgrade: WebSocket" is stored
                // as "upgrade" -> "websocket". A line without ": " makes parts[1] throw, and that
                // is reported as a connection error.
                val parts = line.split(": ", limit = 2)
                headers[parts[0].lowercase(Locale.US)] = parts[1].lowercase(Locale.US)
            }
            SharedComponent.checkHeaders(headers)
            val writer = connection.writer
            // The writer's channel and the reader's input are set before the state becomes
            // CONNECTED and before the writer thread starts, so neither side sees a missing
            // stream.
            writer.channel = Channels.newChannel(outputStream)
            connection.reader.input = inputStream
            connection.state = ConnectionState.CONNECTED
            connection.writer.thread.start()
            val listener = connection.listener
            (listener.delegate as ConnectionHost).executor.execute(HostCallback(listener, 0))
            connection.reader.startReading()
        } catch (e: ConnectionException) {
            connection.listener.onError(e)
        } catch (e: Throwable) {
            connection.listener.onError(ConnectionException("error while connecting: " + e.message, e))
        } finally {
            connection.closeSocket()
        }
    }

    /**
     * Sends queued frames until the writer is stopped or the thread is interrupted, then drains
     * whatever is still queued.
     */
    private fun writeRequests() {
        val writer = target as FrameWriter
        var index = 0
        try {
            // Thread.interrupted() clears the interrupt flag, so after an interrupt seen here the
            // drain loop can still call take() on a non-empty queue without being aborted at once.
            while (!writer.stopped && !Thread.interrupted()) {
                val out = writer.pendingFrames.take() as ByteBuffer
                writer.channel.write(out)
            }
            while (writer.pendingFrames.size > 0) {
                val out = writer.pendingFrames.take() as ByteBuffer
                writer.channel.write(out)
                index++
            }
        } catch (e: IOException) {
            val exp = ConnectionException("IO Exception", e)
            val connection = writer.connection
            connection.listener.onError(exp)
            if (connection.state == ConnectionState.CONNECTED) {
                connection.closeSocket()
            }
            connection.close()
        } catch (e: InterruptedException) {
            // interrupted while waiting for frames; the writer stops
        }
    }

    /**
     * Runs when the idle timer fires. The timer reference is cleared first so that a new check can
     * be scheduled.
     */
    private fun idleDisconnect() {
        val connection = target as ServerConnection
        connection.idleTimer = null
        val lastActivity = System.currentTimeMillis()
        // Disconnects only when the connection is idle and more than 60,000 ms have passed since
        // the last activity. For example, with last activity at 100,000 a check at 160,001
        // interrupts, while a check at 160,000 reschedules.
        if (connection.isIdle()
            && lastActivity > connection.lastActivityTime + 60000L) {
            connection.interrupt("connection_idle")
        } else {
            connection.scheduleIdleCheck()
        }
    }

    /**
     * Notifies every registered auth listener with the auth instance. Because a
     * CopyOnWriteArrayList is iterated, the loop sees a snapshot, so listeners added or removed
     * during the calls do not break it.
     */
    private fun notifyAuthListener() {
        val firebaseAuth = target as FirebaseAuth
        for (listener in firebaseAuth.d_3 as CopyOnWriteArrayList<AuthStateCallback>) {
            listener.onAuthStateChanged(firebaseAuth)
        }
    }

    /**
     * Does nothing unless the client can connect. Within a backoff window it only asks for a retry
     * when the window ends.
     */
    private fun refreshRealtime() {
        val client = target as RealtimeClient
        if (client.canConnect()) {
            val backoff = client.metadataStore.getBackoffMetadata()
            val currentTimeMillis = System.currentTimeMillis()
            if (Date(currentTimeMillis).before(backoff.backoffEndTime)) {
                client.retryWhenBackoffEnds()
            } else {
                val installations = client.installations as InstallationsClient
                val idTask = installations.getId()
                val tokenTask = installations.getToken()
                // whenAllComplete finishes even if the id or token task fails, so the continuation
                // always receives both tasks and has to check their results itself.
                val allTasks = Tasks.whenAllComplete(idTask, tokenTask)
                val continuation = ConnectionContinuation(client, idTask, tokenTask, 2)
                val executor = client.executor
                val connectTask = allTasks.continueWithTask(executor, continuation)
                // The final callback waits on the connect task through whenAllComplete, so it runs
                // whether the connect task succeeds or fails. Both steps use the client's
                // executor.
                Tasks.whenAllComplete(connectTask).continueWith(executor, TaskCallback(8, client, connectTask))
            }
        }
    }

    /**
     * Records that the app went to the background, both in preferences and on the tracker, and
     * then ends the engagement session unless running in service mode.
     */
    private fun onAppBackgrounded() {
        val transition = target as BackgroundTransition
        val handler = transition.handler
        (handler.delegate as SessionTracker).checkOnWorkerThread()
        val tracker = handler.delegate as SessionTracker
        tracker.logger().debugLog.log("Application going to the background")
        tracker.preferences().backgrounded.set(true)
        tracker.checkOnWorkerThread()
        tracker.backgrounded = true
        val app = tracker.owner as MeasurementApp
        if (!app.config.isServiceMode()) {
            val reportFirst = app.config.getBoolean(null, ServiceFlags.REPORT_BEFORE_CANCEL)
            val eventTime = transition.eventTime
            val engagement = tracker.engagementTracker
            // The flag only changes the order: either report the engagement and then cancel its
            // timeout, or cancel the timeout first and then report.
            if (reportFirst) {
                engagement.report(false, false, eventTime)
                engagement.timeout.cancel()
            } else {
                engagement.timeout.cancel()
                engagement.report(false, false, eventTime)
            }
        }
        tracker.logger().verboseLog.log("Application backgrounded at: timestamp_millis", transition.timestampMillis)
    }

    /**
     * Builds the service's components in a fixed order, with each one initialized before it is
     * stored on the service. It then runs maintenance and finally processes pending work.
     */
    private fun initializeService() {
        val service = target as MeasurementService
        service.scheduler().checkOnWorkerThread()
        service.helper = ServiceHelper(service)
        val store = MeasurementStore(service)
        store.initialize()
        service.store = store
        val monitor = service.networkMonitor()
        val config = service.config
        com.google.android.gms.common.internal.u_2.j(config)
        monitor.config = config
        val preferences = ServicePreferences(service)
        preferences.initialize()
        service.preferences = preferences
        val uploadScheduler = UploadScheduler(service)
        uploadScheduler.initialize()
        service.uploadScheduler = uploadScheduler
        val reportBuilder = ReportBuilder(service)
        reportBuilder.initialize()
        service.reportBuilder = reportBuilder
        val audienceEvaluator = AudienceEvaluator(service)
        audienceEvaluator.initialize()
        service.audienceEvaluator = audienceEvaluator
        service.uploadController = UploadController(service)
        // A count mismatch is only logged. Initialization still continues and the service is still
        // marked initialized.
        if (service.uploadComponentsInitialized != service.uploadComponentsExpected) {
            service.logger().errorLog.log(
                "Not all upload components initialized",
                service.uploadComponentsInitialized,
                service.uploadComponentsExpected
            )
        }
        service.initialized = true
        service.scheduler().checkOnWorkerThread()
        val maintainedStore = service.store
        MeasurementService.requireInitialized(maintainedStore)
        maintainedStore.runMaintenance()
        val triggerStore = service.store
        MeasurementService.requireInitialized(triggerStore)
        triggerStore.checkOnWorkerThread()
        triggerStore.checkInitialized()
        // Stale trigger URIs are purged only when the store is ready and the configured maximum
        // age is non-zero, so a value of 0 disables the purge.
        if (triggerStore.isReady()) {
            val maxAge = ServiceFlags.triggerUriMaxAge
            if ((maxAge.get(null) as Long) != 0L) {
                val database = triggerStore.getDatabase()
                // Deletes rows whose timestamp is more than maxAge away from now in either
                // direction, since abs is used. With now = 10,000,000 and maxAge = 1,000,000, rows
                // below 9,000,000 or above 11,000,000 are removed.
                val delete = database.delete(
                    "trigger_uris",
                    "abs(timestamp_millis - ?) > cast(? as integer)",
                    arrayOf(System.currentTimeMillis().toString(), maxAge.get(null).toString())
                )
                if (delete > 0) {
                    triggerStore.logger().infoLog.log("Deleted stale trigger uris. rowsDeleted", delete)
                }
            }
        }
        // The first-run time is written only once, while it still holds 0.
        if (service.preferences.firstRunTime.get() == 0L) {
            val firstRunTime = service.preferences.firstRunTime
            firstRunTime.set(System.currentTimeMillis())
        }
        service.processPending()
    }

    /**
     * Starts a trigger registration on a new thread only when eligibility is exactly 1. Any other
     * value just logs a warning.
     */
    private fun registerTrigger() {
        val app = target as MeasurementApp
        val utils = app.utils
        MeasurementApp.requireInitialized(utils)
        utils.checkOnWorkerThread()
        if (utils.triggerEligibility() == 1L) {
            val registrar = app.triggerRegistrar
            MeasurementApp.requireActive(registrar)
            val registrationTask = RegistrationTask(3)
            registrationTask.registrar = registrar
            Thread(registrationTask).start()
        } else {
            val logger = app.logger
            MeasurementApp.requireReady(logger)
            logger.warningLog.log("registerTrigger called but app not eligible")
        }
    }

    /**
     * Clears two fields on the callback's d, logs an event built from the result, and then passes
     * that same result to the callback.
     */
    private fun handleBillingTimeout() {
        val callback = target as com.android.billingclient.api.s_2
        callback.d.a = 0
        callback.d.g = null
        val logger = callback.d.f
        val result = com.android.billingclient.api.v_2.i
        logger.logEvent(com.android.billingclient.api.t_2.a(24, 6, result))
        callback.a(result)
    }

    private fun scrollToTop() {
        val scrollView = target as ScrollView
        // fullScroll is called only when the vertical scroll offset is non-zero.
        if (scrollView.scrollY != 0) {
            scrollView.fullScroll(33)
        }
    }

    /**
     * Builds the server connection, chooses persistence, creates the info and server trees,
     * replays stored user writes, and finally marks the repository as not authenticated and not
     * connected.
     */
    private fun initializeRepository() {
        val repository = target as SyncRepository
        val info = repository.repositoryInfo
        val host = info.host
        val namespace = info.namespace
        val secure = info.secure
        val hostInfo = HostInfo(host, namespace, secure, 1)
        val config = repository.config
        val platform = config.platform()
        val logSink = config.logger
        val authProvider = config.authProvider
        val authLoop = config.taskLoop()
        // Auth and app-check callbacks each take a task loop from their own taskLoop() call.
        val authCallback = TaskCallback(26, authProvider, authLoop)
        val appCheckProvider = config.appCheckProvider
        val appCheckLoop = config.taskLoop()
        val appCheckCallback = TaskCallback(26, appCheckProvider, appCheckLoop)
        val taskLoop = config.taskLoop()
        val persistenceEnabled = config.persistenceEnabled
        val userAgent = config.userAgent
        val app = config.app
        app.checkNotDeleted()
        val applicationId = app.options.applicationId
        // The SSL cache directory is created with mode 0, which is private to the app, under the
        // application context.
        val cacheDir = (config.platform().context as Context).applicationContext.getDir("sslcache", 0)
            .absolutePath
        val connectionContext = ConnectionContext(
            logSink, authCallback, appCheckCallback, taskLoop,
            persistenceEnabled, userAgent, applicationId, cacheDir
        )
        val connection = ServerConnection(connectionContext, hostInfo, repository)
        val deleteListener = AppDeleteListener(connection)
        (platform.app as AppInstance).addLifecycleListener(deleteListener)
        repository.connection = connection
        // Both listeners run on the event target's executor. Codes 1 and 2 select which
        // RepositoryCallback branch handles each provider.
        config.authProvider.addListener(config.eventTarget.executor, RepositoryCallback(repository, 1))
        config.appCheckProvider.addListener(config.eventTarget.executor, RepositoryCallback(repository, 2))
        repository.connection.initialize()
        val persistenceHost = info.host
        val persistence: PersistenceStore
        if (config.persistenceEnabled) {
            val registry = config.sessionRegistry
            val sessionKey = config.sessionKey
            // The persistence key combines host and session key. For example, host "h" with key
            // "k" gives "h_k". A second repository with the same pair throws before any storage is
            // opened.
            val fullKey = persistenceHost + "_" + sessionKey
            val usedKeys = registry.entries as HashSet<String>
            if (usedKeys.contains(fullKey)) {
                throw RepositoryException("SessionPersistenceKey '" + sessionKey + "' has already been used.")
            }
            usedKeys.add(fullKey)
            val storage = SessionStorage(registry.context as Context, config, fullKey)
            val cachePolicy = CachePolicy()
            cachePolicy.maxSize = config.cacheSize
            persistence = SqlPersistence(config, storage, cachePolicy)
        } else {
            // Without persistence enabled, user writes are not stored, so the replay loop below
            // has nothing to restore.
            persistence = NoopPersistence()
        }
        repository.infoSnapshot = InfoSnapshot()
        repository.infoListeners = InfoListeners()
        repository.disconnectQueue = DisconnectQueue()
        // The info tree never persists. Only the server tree uses the persistence chosen above.
        val infoPersistence = NoopPersistence()
        val infoCallback = RepositoryCallback(repository, 3)
        repository.infoTree = DataTree(config, infoPersistence, infoCallback)
        val serverCallback = RepositoryCallback(repository, 4)
        repository.serverTree = DataTree(config, persistence, serverCallback)
        val writes = persistence.loadUserWrites()
        // Server values are generated once from the repository clock, so every replayed write
        // resolves them against the same values.
        val serverValues = ValueResolver.generateServerValues(repository.clock)
        var lastWriteId = Long.MIN_VALUE
        // Replays the stored user writes in id order
        for (write in writes as List<UserWrite>) {
            val onComplete = DelegatingHandler(23, repository, write)
            val writeId = write.writeId
            // Write ids must strictly increase. lastWriteId starts at Long.MIN_VALUE so that any
            // first id passes; ids 5 then 5 throw, while ids 3 then 5 pass.
            if (lastWriteId >= writeId) {
                throw IllegalStateException("Write ids were not in order.")
            }
            // nextWriteId follows the last replayed id. After ids 3 and 5 it is 6, so new writes
            // are numbered after the restored ones.
            repository.nextWriteId = writeId + 1L
            val isOverwrite = write.isOverwrite()
            val logger = repository.logger
            val restoredId = write.writeId
            val path = write.path
            if (isOverwrite) {
                if (logger.isDebugEnabled()) {
                    logger.debug(null,
                        androidx.datastore.preferences.protobuf.a_2.l("Restoring overwrite with id ", restoredId))
                }
                // An overwrite is resent under "p" with its raw value. The server tree, however,
                // gets the value with server values resolved.
                repository.connection.sendWrite("p", path.segments(), write.overwrite().getValue(true), null, onComplete)
                val overwrite = write.overwrite()
                val lookupTree = repository.serverTree
                val resolved = ValueResolver.resolveNode(overwrite, TreeNodeLookup(lookupTree, path), serverValues)
                val serverTree = repository.serverTree
                val original = write.overwrite()
                serverTree.applyUserOverwrite(write.path, original, resolved, write.writeId, true, false)
            } else {
                if (logger.isDebugEnabled()) {
                    logger.debug(null,
                        androidx.datastore.preferences.protobuf.a_2.l("Restoring merge with id ", restoredId))
                }
                // A merge is resent under "m" as a value map. The resolved merge is applied to the
                // server tree inside a store transaction.
                repository.connection.sendWrite("m", path.segments(), write.merge().toValueMap(), null, onComplete)
                val resolvedMerge = ValueResolver.resolveMerge(write.merge(), repository.serverTree, path, serverValues)
                val serverTree = repository.serverTree
                val merge = write.merge()
                val mergePath = write.path
                val mergeId = write.writeId
                val mergeTask = MergeTask(serverTree, false, mergePath, merge, mergeId, resolvedMerge)
                serverTree.store.callInTransaction(mergeTask)
            }
            lastWriteId = writeId
        }
        val authenticatedKey = InfoPaths.AUTHENTICATED
        // Both info flags start as false and are changed later by connection events.
        repository.updateInfo(authenticatedKey, false)
        repository.updateInfo(InfoPaths.CONNECTED, false)
    }

    /**
     * Turns the receiver registry on permanently and re-registers under the registry's lock. A
     * SecurityException is logged and swallowed.
     */
    private fun setAlwaysOn() {
        val context = target as Context
        val instanceRef = SplitSupport.INSTANCE_REF
        try {
            val registry = ReceiverRegistry.getInstance(context)
            synchronized(registry) {
                registry.alwaysOn = true
                registry.updateRegistration()
            }
        } catch (e: SecurityException) {
            Log.e("SplitCompat", "Failed to set broadcast receiver to always on.")
        }
    }

    /**
     * Any exception during cleanup is logged and swallowed, so a failure never reaches the thread
     * running this task.
     */
    private fun cleanupStorage() {
        try {
            (target as SplitSupport).storage.cleanup()
        } catch (e: Exception) {
            Log.e("SplitCompat", "Failed to cleanup splitcompat storage", e)
        }
    }

    private fun cleanupReferences() {
        val cleaner = target as ReferenceCleaner
        // Runs until interrupted. Each dequeued reference is handed to cleanup; remove() blocks until one
        // is enqueued.
        while (true) {
            try {
                while (true) {
                    // remove() blocks until a reference is enqueued, and each reference is passed
                    // to cleanup one at a time.
                    cleaner.cleanup((cleaner.referenceQueue as ReferenceQueue<*>).remove() as TrackedReference)
                }
            } catch (e: InterruptedException) {
                // The interrupt flag is restored before returning, so the caller can still see
                // that the thread was interrupted.
                Thread.currentThread().interrupt()
                return
            }
        }
    }

    private fun hideIndicator() {
        val view = target as PageIndicatorView
        (view.a.b_3 as IndicatorController).indicator()
        view.animate().cancel()
        // Cancels any running animation, then fades the view to fully transparent over 250 ms.
        view.animate().alpha(0.0f).setDuration(250L)
    }
}
