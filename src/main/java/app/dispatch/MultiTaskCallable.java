/*
 * Bundles many unrelated background jobs behind one Callable: the int selector picks a branch in
 * call(), target is the object the job works on, and argument is its input, each cast to whatever
 * type that branch expects. Some branches map Room query rows to entities, and others insert
 * entities inside a database transaction. Others delete or release stored report and session
 * files, read measurement bundles, settings and app instance ids, add listen registrations to a
 * path-keyed sync tree or complete its listens, and create the next Selector in a chain.
 * finalize() releases the RoomSQLiteQuery argument, but only for the two query branches.
 */
package app.dispatch;

import app.task2.FiveViewBinding;

import reports.EmptyListError;
import reports.ListHolder;
import reports.ReportFileFilter;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import measurement.ConsentSettings;
import measurement.ConsentType;
import measurement.MeasurementEngine;
import measurement.MeasurementService;
import measurement.MeasurementStore;

import com.google.android.gms.common.api.internal.H_2;
import com.google.android.gms.common.internal.u_2;
import com.google.android.gms.measurement.internal.zzaj;
import com.google.android.gms.measurement.internal.zzo;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import sync.DetailIndexProvider;
import sync.DoubleMapper;
import sync.NodePath;
import sync.Registration;
import sync.SyncNode;
import sync.TripEventHandler;

import tree.PathTree;
import tree.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import snapshot.ChildKey;
import snapshot.DataNode;
import snapshot.EmptyNodes;
import snapshot.RecordDecoder;
import snapshot.RecordEntry;
import snapshot.ViewHolderCreator;

import view.CacheNode;
import view.Change;
import view.EventKind;
import view.SyncView;
import view.ViewParams;
import view.ViewSpec;

import persistence.CacheManager;

import operation.ListenCompleteOperation;
import operation.OperationSource;
import operation.SourceKind;

import storage.FileCleaner;
import storage.ReportStorage;

import model.ReportPayload;

import config.SessionDefaults;

import pl.taltaza.motolog.app.dal.room.addresslookup.AddressLookup;
import pl.taltaza.motolog.app.dal.room.addresslookup.AddressLookupDao_Impl;
import pl.taltaza.motolog.app.dal.room.debuglog.DebugLog;
import pl.taltaza.motolog.app.dal.room.debuglog.DebugLogDao_Impl;
import pl.taltaza.motolog.app.dal.room.syncmodified.SyncModified;
import pl.taltaza.motolog.app.dal.room.syncmodified.SyncModifiedDao_Impl;
import pl.taltaza.motolog.app.firebase.attachment.LocalAttachment;
import pl.taltaza.motolog.app.firebase.attachment.LocalAttachmentDao_Impl;
import pl.taltaza.motolog.app.firebase.trip.TripForUpload;
import pl.taltaza.motolog.app.firebase.trip.TripForUploadDao_Impl;

import app.tagged.TaggedDelegate;
import app.ui.bind.MultiTypeHolder;
import helpers.Selector;
import helpers.RequestException;
import app.coroutines.RecordReader;

/**
 * A single callable that runs one of several background jobs, chosen by {@link #selector}.
 */
public final class MultiTaskCallable implements Callable {
   /**
    * Input for the chosen branch; branches 0 and 10 take a RoomSQLiteQuery here, which finalize()
    * later releases.
    */
   public final Object argument;
   /**
    * Object the branch operates on, such as a DAO, the sync tree, a measurement service or a
    * report holder.
    */
   public final Object target;
   /**
    * Picks the branch in both call() and finalize(); the two-argument constructor always sets it
    * to 12.
    */
   public final int selector;

   /**
    * target and argument must match the types the chosen branch casts them to, or call() fails
    * with ClassCastException.
    */
   public MultiTaskCallable(int selector, Object target, Object argument) {
      this.selector = selector;
      this.argument = argument;
      this.target = target;
   }

   @Override
   public Object call() throws RequestException {
      // Id given to a new Selector in case 12 when there is no previous one.
      int firstId = 1;
      // pauseId and result are only filled by case 10; result stays null when that query returns
      // no row.
      String pauseId = null;
      Object result = null;
      Object argument = this.argument;
      Object target = this.target;
      switch (this.selector) {
      case 0: {
         // Maps every row of the caller's query on the trip DAO's database to a TripForUpload;
         // closing in finally frees the cursor even when a column lookup throws.
         Cursor cursor = DBUtil.query(TripForUploadDao_Impl.getDb((TripForUploadDao_Impl) target), (RoomSQLiteQuery) argument, false, null);
         ArrayList trips;
         try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int vehicleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vehicleId");
            int tripIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tripId");
            // Sized from the row count so the list never grows; a query with no rows returns an
            // empty list, not null.
            trips = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
               String userId = cursor.isNull(userIdIndex) ? null : cursor.getString(userIdIndex);
               String vehicleId = cursor.isNull(vehicleIdIndex) ? null : cursor.getString(vehicleIdIndex);
               String tripId = cursor.isNull(tripIdIndex) ? null : cursor.getString(tripIdIndex);
               TripForUpload trip = new TripForUpload(userId, vehicleId, tripId);
               // The row id is not a constructor parameter, so it is set on the entity afterwards.
               trip.setId(cursor.getInt(idIndex));
               trips.add(trip);
            }
         } finally {
            cursor.close();
         }
         return trips;
      }
      case 1: {
         // Unboxing means a null argument throws NullPointerException here.
         Boolean enabled = (Boolean) argument;
         boolean sendReports = enabled;
         TaskDispatcher dispatcher = (TaskDispatcher) target;
         Task task;
         // Not sending: files matching the report filter are deleted, then the sessions, reports
         // and priority-reports directories are emptied, then the unsent-reports source is
         // completed so anything waiting on it resumes; the returned task is already finished.
         if (!sendReports) {
            Log.isLoggable("FirebaseCrashlytics", 2);
            ListHolder holder = (ListHolder) dispatcher.secondary;
            ReportFileFilter filter = ListHolder.reportFilter;
            for (File file : (List<File>) ReportStorage.toList(((File) holder.fileStore.directory).listFiles(filter))) {
               file.delete();
            }
            ListHolder controller = (ListHolder) dispatcher.secondary;
            ReportStorage storage = controller.sessionRecorder.persistence.storage;
            FileCleaner.deleteAll(ReportStorage.toList(((File) storage.sessionsDir).listFiles()));
            FileCleaner.deleteAll(ReportStorage.toList(((File) storage.reportsDir).listFiles()));
            FileCleaner.deleteAll(ReportStorage.toList(((File) storage.priorityReportsDir).listFiles()));
            // trySetResult does nothing if the source was already completed, so a repeated run
            // does not throw here.
            controller.unsentReportsHandled.trySetResult(null);
            task = Tasks.forResult(null);
         } else {
            Log.isLoggable("FirebaseCrashlytics", 3);
            boolean confirmed = enabled;
            // Sending: the data-collection source is completed first, then a kind-22
            // TaskDispatcher wrapping this callable is chained onto the primary task on the worker
            // executor, and that chained task is returned.
            FiveViewBinding arbiter = ((ListHolder) dispatcher.secondary).dataCollection;
            if (!confirmed) {
               throw new IllegalStateException("An invalid data collection token was used.");
            }
            ((TaskCompletionSource) arbiter.completionSource).trySetResult(null);
            ExecutorService executor = (ExecutorService) ((ListHolder) dispatcher.secondary).worker.executor;
            TaskDispatcher continuation = new TaskDispatcher(22, this, executor, false);
            task = ((Task) dispatcher.primary).onSuccessTask(executor, continuation);
         }
         return task;
      }
      case 2: {
         // Always passes Boolean.FALSE to processSession for the session named by the argument;
         // this branch returns null.
         Boolean flag = Boolean.FALSE;
         ListHolder.processSession((ListHolder) target, (String) argument, flag);
         return null;
      }
      case 3:
         // Returns whatever submit returns for this payload, unchanged.
         return EmptyListError.submit((EmptyListError) target, (ReportPayload) argument);
      case 4: {
         MeasurementService service = (MeasurementService) target;
         // The engine is started before any read; the Bundle it yields for the argument is
         // returned wrapped in a zzaj.
         service.engine.ensureStarted();
         Bundle bundle = service.engine.getBundle(((zzo) argument).a);
         return new zzaj(bundle);
      }
      case 5: {
         MeasurementEngine engine = ((MeasurementService) target).engine;
         // Store initialization is checked only after the engine is started; the value loaded for
         // the app id in argument is returned as is.
         engine.ensureStarted();
         MeasurementStore store = engine.store;
         MeasurementEngine.checkInitialized(store);
         return store.loadForApp((String) argument);
      }
      case 6: {
         zzo appInfo = (zzo) argument;
         String appId = appInfo.a;
         u_2.j(appId);
         MeasurementEngine engine = (MeasurementEngine) target;
         ConsentSettings settings = engine.getConsentSettings(appId);
         ConsentType storageConsent = ConsentType.ANALYTICS_STORAGE;
         String instanceId;
         // The instance id is returned only when analytics storage consent is granted both in the
         // engine's stored settings and in the settings parsed from the argument's D value; &&
         // skips that parse when stored consent is already denied, and any denial logs and returns
         // null.
         if (settings.isGranted(storageConsent) && ConsentSettings.parse(100, appInfo.D).isGranted(storageConsent)) {
            instanceId = engine.loadApp(appInfo).getAppInstanceId();
         } else {
            engine.getLogger().verbose.log("Analytics storage consent denied. Returning null app instance id");
            instanceId = null;
         }
         return instanceId;
      }
      case 7: {
         // Adds a listener registration to the sync tree and returns its initial events, starting
         // a server listen only for a new view not covered by any complete view.
         Registration registration = (Registration) argument;
         ViewSpec spec = registration.getSpec();
         NodePath path = spec.path;
         DetailIndexProvider syncTree = (DetailIndexProvider) target;
         PathTree tree = syncTree.tree;
         NodePath currentPath = path;
         // Once set to 1 this flag never goes back to 0; serverCache keeps the first value found,
         // which is the one nearest the root.
         int foundCompleteView = 0;
         DataNode serverCache = null;
         // Walk down from the root towards the path, picking up a cached value and any complete view.
         while (!tree.isEmpty()) {
            SyncNode node = (SyncNode) tree.value;
            if (node != null) {
               if (serverCache == null) {
                  serverCache = node.completeValue(currentPath);
               }
               if (foundCompleteView == 0 && !node.hasCompleteView()) {
                  foundCompleteView = 0;
               } else {
                  foundCompleteView = 1;
               }
            }
            // For path a/b the loop visits the root, then a, then a/b, then the child of a/b under
            // the empty key, stopping at the first subtree that reports empty.
            tree = tree.child(currentPath.isEmpty() ? ChildKey.of("") : currentPath.front());
            currentPath = currentPath.popFront();
         }
         // An existing node at the path also feeds the complete-view flag and, if nothing above
         // had a value, its own complete value; a missing node is created and stored there.
         SyncNode syncNode = (SyncNode) syncTree.tree.get(path);
         CacheManager cacheManager = syncTree.cacheManager;
         if (syncNode == null) {
            syncNode = new SyncNode(cacheManager);
            syncTree.tree = syncTree.tree.set(path, syncNode);
         } else {
            if (foundCompleteView == 0 && !syncNode.hasCompleteView()) {
               foundCompleteView = 0;
            } else {
               foundCompleteView = 1;
            }
            if (serverCache == null) {
               serverCache = syncNode.completeValue(NodePath.EMPTY);
            }
         }
         cacheManager.setQueryActive(spec);
         ViewParams params = spec.params;
         CacheNode cacheNode;
         // A complete value from the tree gives a complete server cache; otherwise the cache
         // manager's stored cache is used as is when complete, or rebuilt below and marked
         // incomplete.
         if (serverCache != null) {
            ViewHolderCreator index = params.index;
            RecordDecoder indexed = new RecordDecoder(serverCache, index);
            cacheNode = new CacheNode(indexed, true, false);
         } else {
            cacheNode = cacheManager.serverCache(spec);
            if (!cacheNode.complete) {
               // Build the cache from the complete values of child nodes plus the stored server cache.
               DataNode mergedChildren = EmptyNodes.EMPTY;
               for (Map.Entry entry : (Iterable<Map.Entry>) syncTree.tree.subtree(path).children) {
                  SyncNode child = (SyncNode) ((PathTree) entry.getValue()).value;
                  if (child != null) {
                     DataNode childValue = child.completeValue(NodePath.EMPTY);
                     if (childValue != null) {
                        mergedChildren = mergedChildren.withChild((ChildKey) entry.getKey(), childValue);
                     }
                  }
               }
               // Stored entries only fill keys no child supplied, so child values win: if child x
               // has a value and the store holds x and y, the result takes x from the child and y
               // from the store.
               for (RecordEntry entry : (Iterable<RecordEntry>) cacheNode.indexed.node) {
                  if (!mergedChildren.hasChild(entry.key)) {
                     mergedChildren = mergedChildren.withChild(entry.key, entry.node);
                  }
               }
               ViewHolderCreator index = params.index;
               RecordDecoder indexed = new RecordDecoder(mergedChildren, index);
               cacheNode = new CacheNode(indexed, false, false);
            }
         }
         int hasView;
         // Checked before this registration's view is added below, so hasView records whether the
         // spec already had a view.
         if (syncNode.viewFor(spec) != null) {
            hasView = 1;
         } else {
            hasView = 0;
         }
         // A new view that does not load all data gets a fresh tag: nextTag is read, then
         // incremented, and the pair is stored both ways so case 9 can find the spec from the tag.
         if (hasView == 0 && !params.loadsAllData()) {
            HashMap tagsBySpec = syncTree.tagsBySpec;
            tagsBySpec.containsKey(spec);
            char[] alphabet = Utilities.ALPHABET;
            long tagId = syncTree.nextTag;
            syncTree.nextTag = tagId + 1L;
            DoubleMapper tag = new DoubleMapper(tagId);
            tagsBySpec.put(spec, tag);
            syncTree.specsByTag.put(tag, spec);
         }
         TripEventHandler eventHandler = syncTree.eventHandler;
         TaggedDelegate cacheSource = new TaggedDelegate(24, path, eventHandler, false);
         ViewSpec registrationSpec = registration.getSpec();
         HashMap views = syncNode.views;
         SyncView view = (SyncView) views.get(registrationSpec.params);
         ViewParams registrationParams = registrationSpec.params;
         // With no view for these params yet, the event cache is the handler's complete value over
         // the server cache when that is complete; failing that, the server node, or EMPTY when
         // null, is merged through cacheSource and marked incomplete.
         if (view == null) {
            boolean serverComplete = cacheNode.complete;
            RecordDecoder serverIndexed = cacheNode.indexed;
            // null is passed instead of the server node when the server cache is not complete.
            DataNode eventCache = eventHandler.calculateCompleteValue(path, serverComplete ? serverIndexed.node : null, Collections.emptyList(), false);
            boolean eventCacheComplete;
            if (eventCache != null) {
               eventCacheComplete = true;
            } else {
               DataNode cached = serverIndexed.node;
               eventCache = cacheSource.mergeValues(cached == null ? EmptyNodes.EMPTY : cached);
               eventCacheComplete = false;
            }
            ViewHolderCreator index = registrationParams.index;
            RecordDecoder eventIndexed = new RecordDecoder(eventCache, index);
            CacheNode eventNode = new CacheNode(eventIndexed, eventCacheComplete, false);
            MultiTypeHolder viewCache = new MultiTypeHolder(8, eventNode, cacheNode, false);
            view = new SyncView(registrationSpec, viewCache);
         }
         // For queries that don't load all data, every key now in the view's event cache is
         // tracked for the spec.
         if (!registrationParams.loadsAllData()) {
            HashSet keys = new HashSet<>();
            Iterator iterator = ((CacheNode) view.cache.second).indexed.node.iterator();
            while (iterator.hasNext()) {
               keys.add(((RecordEntry) iterator.next()).key);
            }
            syncNode.tracker.track(registrationSpec, keys);
         }
         if (!views.containsKey(registrationParams)) {
            views.put(registrationParams, view);
         }
         views.put(registrationParams, view);
         // The registration joins the view only after the view is stored under its params.
         view.registrations.add(registration);
         CacheNode viewEventCache = (CacheNode) view.cache.second;
         // One CHILD_ADDED change per child of the event cache, then a VALUE change only when that
         // cache is complete; a complete cache with two children yields three changes.
         ArrayList changes = new ArrayList<>();
         for (RecordEntry entry : (Iterable<RecordEntry>) viewEventCache.indexed.node) {
            ChildKey key = entry.key;
            RecordDecoder childIndexed = RecordDecoder.from(entry.node);
            EventKind kind = EventKind.CHILD_ADDED;
            changes.add(new Change(kind, childIndexed, key, null, null));
         }
         boolean viewComplete = viewEventCache.complete;
         RecordDecoder viewIndexed = viewEventCache.indexed;
         if (viewComplete) {
            EventKind kind = EventKind.VALUE;
            changes.add(new Change(kind, viewIndexed, null, null, null));
         }
         // These events belong to this registration alone; the returned list is the branch's
         // result.
         ArrayList events = view.initialEvents(changes, viewIndexed, registration);
         // Start listening when this is a new view and no complete view covers the path yet.
         if (hasView == 0 && foundCompleteView == 0) {
            // The view is read back from the node, where it was just stored, to give the listener.
            SyncView createdView = syncNode.viewFor(spec);
            DoubleMapper tag = syncTree.tagFor(spec);
            RecordReader listener = new RecordReader(syncTree, createdView);
            ViewSpec listenSpec = DetailIndexProvider.normalize(spec);
            syncTree.listenProvider.startListening(listenSpec, tag, listener, listener);
            PathTree subtree = syncTree.tree.subtree(spec.path);
            // Without a tag, the subtree under the path is folded with a kind-7 H_2 visitor
            // starting at the empty path.
            if (tag != null) {
               ((SyncNode) subtree.value).hasCompleteView();
               char[] alphabet = Utilities.ALPHABET;
            } else {
               H_2 visitor = new H_2(syncTree, 7);
               subtree.fold(NodePath.EMPTY, visitor, null);
            }
         }
         return events;
      }
      case 8: {
         DetailIndexProvider syncTree = (DetailIndexProvider) target;
         CacheManager cacheManager = syncTree.cacheManager;
         NodePath path = (NodePath) argument;
         // Marks the default spec for the path inactive, then applies a user-sourced
         // listen-complete at that path and returns apply's result.
         cacheManager.setQueryInactive(ViewSpec.forPath(path));
         OperationSource source = OperationSource.USER;
         return DetailIndexProvider.apply(syncTree, new ListenCompleteOperation(source, path));
      }
      case 9: {
         DetailIndexProvider syncTree = (DetailIndexProvider) target;
         // An unknown tag yields an empty list; a known one marks its spec inactive and applies a
         // server-sourced, tagged listen-complete at the root path relative to that spec.
         ViewSpec spec = (ViewSpec) syncTree.specsByTag.get((DoubleMapper) argument);
         List events;
         if (spec != null) {
            syncTree.cacheManager.setQueryInactive(spec);
            OperationSource source = new OperationSource(SourceKind.Server, spec.params, true);
            NodePath root = NodePath.EMPTY;
            events = DetailIndexProvider.applyTagged(syncTree, spec, new ListenCompleteOperation(source, root));
         } else {
            events = Collections.emptyList();
         }
         return events;
      }
      case 10: {
         // Reads at most the first row and returns null when there is none; the cursor is closed
         // in finally either way.
         Cursor cursor = DBUtil.query(AddressLookupDao_Impl.getDatabase((AddressLookupDao_Impl) target), (RoomSQLiteQuery) argument, false, null);
         try {
            int vehicleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vehicleId");
            int tripIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tripId");
            int pauseIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pauseId");
            int startLocationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startLocation");
            int endLocationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endLocation");
            int onlyLocalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "onlyLocal");
            if (cursor.moveToFirst()) {
               String vehicleId = cursor.isNull(vehicleIdIndex) ? null : cursor.getString(vehicleIdIndex);
               String tripId = cursor.isNull(tripIdIndex) ? null : cursor.getString(tripIdIndex);
               // pauseId stays null when the column is null.
               if (!cursor.isNull(pauseIdIndex)) {
                  pauseId = cursor.getString(pauseIdIndex);
                  result = pauseId;
               }
               // Boolean columns are stored as integers, and any nonzero value reads as true.
               boolean startLocation = cursor.getInt(startLocationIndex) != 0;
               boolean endLocation = cursor.getInt(endLocationIndex) != 0;
               boolean onlyLocal = cursor.getInt(onlyLocalIndex) != 0;
               result = new AddressLookup(vehicleId, tripId, pauseId, startLocation, endLocation, onlyLocal);
            }
         } finally {
            cursor.close();
         }
         return result;
      }
      case 11: {
         DebugLogDao_Impl dao = (DebugLogDao_Impl) target;
         // setTransactionSuccessful is reached only if insert does not throw, so a failed insert
         // is rolled back when endTransaction runs in finally.
         DebugLogDao_Impl.getDatabase(dao).beginTransaction();
         try {
            DebugLogDao_Impl.getInsertionAdapter(dao).insert((DebugLog) argument);
            DebugLogDao_Impl.getDatabase(dao).setTransactionSuccessful();
         } finally {
            DebugLogDao_Impl.getDatabase(dao).endTransaction();
         }
         return null;
      }
      case 12: {
         int sessionCount = SessionDefaults.count;
         Selector previous = (Selector) argument;
         // A new Selector may follow only a completed one; an unfinished previous throws
         // RequestException(-1). The id is the previous id plus one, or 1 with no previous, so
         // previous id 4 gives 5.
         if (previous != null && !previous.isCompleted()) {
            throw new RequestException(-1);
         }
         return Selector.create(previous != null ? 1 + previous.getId() : firstId, 1, 0, 0L, 0L, (ArrayList) ((MultiTypeHolder) target).second,
               new ArrayList<>());
      }
      case 13: {
         SyncModifiedDao_Impl dao = (SyncModifiedDao_Impl) target;
         // The whole SyncModified array goes in one insert inside one transaction, so all rows
         // commit together or none do.
         SyncModifiedDao_Impl.getDatabase(dao).beginTransaction();
         try {
            SyncModifiedDao_Impl.getInsertionAdapter(dao).insert((SyncModified[]) argument);
            SyncModifiedDao_Impl.getDatabase(dao).setTransactionSuccessful();
         } finally {
            SyncModifiedDao_Impl.getDatabase(dao).endTransaction();
         }
         return null;
      }
      default: {
         // Any selector other than 0 to 13 lands here and inserts one LocalAttachment using the
         // same transaction pattern.
         LocalAttachmentDao_Impl dao = (LocalAttachmentDao_Impl) target;
         LocalAttachmentDao_Impl.getDb(dao).beginTransaction();
         try {
            LocalAttachmentDao_Impl.getInsertionAdapterOfLocalAttachment(dao).insert((LocalAttachment) argument);
            LocalAttachmentDao_Impl.getDb(dao).setTransactionSuccessful();
         } finally {
            LocalAttachmentDao_Impl.getDb(dao).endTransaction();
         }
         return null;
      }
      }
   }

   @Override
   public void finalize() throws Throwable {
      // Query branches 0 and 10 hold a RoomSQLiteQuery and release it when this object is
      // finalized; every other selector defers to Object.finalize.
      switch(this.selector) {
      case 0:
         ((RoomSQLiteQuery)this.argument).release();
         return;
      case 10:
         ((RoomSQLiteQuery)this.argument).release();
         return;
      default:
         super.finalize();
      }
   }

   /**
    * Builds a case 12 job: previous is the Selector to follow, or null for the first one, and
    * holder's second list is passed to Selector.create.
    */
   public MultiTaskCallable(Selector previous, MultiTypeHolder holder) {
      this.selector = 12;
      this.argument = previous;
      this.target = holder;
   }
}
