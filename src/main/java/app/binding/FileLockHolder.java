package app.binding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

import bitmap.BufferUpdater;
import bitmap.ByteBufferHolder;
import bitmap.DataEncoder;
import bitmap.ImageDataHolder;
import errors.ErrorHolder;
import load.LoadOptions;
import load.ResourceEncoder;
import load.TransformType;
import pool.ImageOptions;
import resource.BitmapHolder;

/**
 * Shared holder whose two values mean different things depending on {@link #kind}:
 * a view binding root, a cross-process file lock, or the parts of a bitmap encoder.
 */
public final class FileLockHolder implements ViewBinding, BufferUpdater,
        ResourceEncoder {
    public final int kind;
    public final Object lock;
    public final Object channel;

    /**
     * Parameters arrive as (kind, channel, lock). Only acquire puts a real channel and lock here.
     */
    public FileLockHolder(int kind, Object channel, Object lock) {
        this.kind = kind;
        this.lock = lock;
        this.channel = channel;
    }

    /**
     * Takes an exclusive lock on a file shared between processes; returns null when that fails.
     */
    static public FileLockHolder acquire(Context context) {
        FileChannel channel = null;
        java.nio.channels.FileLock lock = null;
        try {
            // The lock file sits in the app's files directory, so every process of the app locks
            // the same file.
            File lockFile = new File(context.getFilesDir(), "generatefid.lock");
            channel = new RandomAccessFile(lockFile, "rw").getChannel();
            // Blocks until no other process holds the lock. It throws OverlappingFileLockException
            // if this JVM already holds it.
            lock = channel.lock();
            return new FileLockHolder(4, channel, lock);
        } catch (IOException | Error | OverlappingFileLockException e) {
            // If while acquiring the lock we encounter an error -- then we do not treat
            // the lock as valid.
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
            // Undo whichever step succeeded, lock before channel. The null result tells the caller
            // no lock is held.
            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException ignored) {
                }
            }
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }

    /**
     * Valid only for an instance returned by acquire. Other kinds store different types in these
     * fields, and the casts would throw.
     */
    public void release2() {
        try {
            ((FileLock) this.lock).release();
            // We will also close the file -- so we do not have to worry about
            // a case when the lock is released but the file is still open or needs
            // to be explicitly closed
            ((FileChannel) this.channel).close();
        } catch (IOException e) {
            // Release and close can throw an exception. We could not do much but log it and ignore here.
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    @Override
    public boolean encode(Object data, File file, LoadOptions options) {
        // Here channel holds the ImageOptions and lock holds the DataEncoder that writes the
        // unwrapped bitmap.
        ImageDataHolder wrappedData
                = new ImageDataHolder(((BitmapDrawable) ((BitmapHolder) data).get()).getBitmap(), (ImageOptions) this.channel);
        return ((DataEncoder) this.lock).encode(wrappedData, file, options);
    }

    @NonNull
    @Override
    public TransformType getTransformType(LoadOptions options) {
        return TransformType.TRANSFORMED;
    }

    @Override
    public void fixMarkLimit() {
        ByteBufferHolder holder = (ByteBufferHolder) this.channel;
        synchronized (holder) {
            // Set under the holder's monitor so the change is ordered with other synchronized
            // access to the same holder.
            holder.markLimit = holder.buffer.length;
        }
    }

    @NonNull
    @Override
    public View getRoot() {
        // Kind 0 roots at a FrameLayout and every other kind at a ConstraintLayout. Non-view kinds
        // fail the cast.
        switch (this.kind) {
            case 0:
                return (FrameLayout) this.channel;
            default:
                return (ConstraintLayout) this.channel;
        }
    }

    @Override
    public void onDecodeComplete(Bitmap bitmap, ImageOptions options) {
        IOException exception = ((ErrorHolder) this.lock).error;
        if (exception != null) {
            // The bitmap goes back through options before rethrowing, because no caller receives
            // it once the exception escapes.
            if (bitmap != null) {
                options.recycle(bitmap);
            }
            throw sneakyThrow(exception);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure lets a checked exception leave without a throws clause. The RuntimeException
        // return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
