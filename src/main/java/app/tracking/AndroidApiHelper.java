/*
 * Gathers thin static wrappers around Android platform calls: building and filling a
 * ContentInfo.Builder, reading the top corners from WindowInsets, delivering results or errors to
 * an OutcomeReceiver, marking a job as expedited, and recognizing the exception raised when a
 * foreground service may not start. Apart from noOp, which does nothing, each method performs one
 * cast, check or platform call and keeps no state, so the methods can be called in any order; the
 * class is abstract and has only static members.
 */
package app.tracking;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.job.JobInfo;
import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.os.OutcomeReceiver;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

public abstract class AndroidApiHelper {
    public static ContentInfo.Builder newContentInfoBuilder(ClipData clipData, int source) {
        return new ContentInfo.Builder(clipData, source);
    }

    public static ContentInfo.Builder newContentInfoBuilderFrom(ContentInfo contentInfo) {
        return new ContentInfo.Builder(contentInfo);
    }

    public static RoundedCorner getTopLeftCorner(WindowInsets windowInsets) {
        // 0 is the platform's position constant for the top-left corner; the result is null when
        // the insets report no rounded corner there.
        return windowInsets.getRoundedCorner(0);
    }

    public static RoundedCorner getTopRightCorner(WindowInsets windowInsets) {
        // 1 is the top-right position constant; as above, the result may be null.
        return windowInsets.getRoundedCorner(1);
    }

    public static void noOp() {
    }

    public static void sendResult(OutcomeReceiver outcomeReceiver, Object obj) {
        outcomeReceiver.onResult(obj);
    }

    public static void sendError(OutcomeReceiver outcomeReceiver, Throwable error) {
        outcomeReceiver.onError(error);
    }

    public static OutcomeReceiver asOutcomeReceiver(Object obj) {
        // Unchecked cast: a non-null object that is not an OutcomeReceiver throws
        // ClassCastException here, while null passes through as null.
        return (OutcomeReceiver) obj;
    }

    public static void setExpedited(JobInfo.Builder builder) {
        // The builder is changed in place; the job is expedited only once the caller builds and
        // schedules it.
        builder.setExpedited(true);
    }

    public static boolean isForegroundStartNotAllowed(Exception exception) {
        // instanceof yields false for null, so a null exception counts as a different case instead
        // of throwing.
        return exception instanceof ForegroundServiceStartNotAllowedException;
    }

    public static void setFlags(ContentInfo.Builder builder, int flags) {
        // These ContentInfo setters change the builder in place and drop the builder the platform
        // method returns; the caller still has to call build().
        builder.setFlags(flags);
    }

    public static void setSource(ContentInfo.Builder builder, int source) {
        builder.setSource(source);
    }

    public static void setClip(ContentInfo.Builder builder, ClipData clipData) {
        builder.setClip(clipData);
    }

    public static void setLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }

    public static void setExtras(ContentInfo.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }

    public static void sendVoidResult(OutcomeReceiver outcomeReceiver, Void result) {
        outcomeReceiver.onResult(result);
    }
}
