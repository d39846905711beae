/*
 * Dagger module that supplies app-wide objects: navigation to the main screen, the default
 * Crashlytics and Firebase Database instances, a Gson set up for the trigger subtypes, a heap
 * budget in bytes, the GL maximum texture size, nullable package info, a time provider, three
 * night-mode themes and a UserNodeAdapter. No method carries a scope annotation, so Dagger runs
 * the method again for each request. For provideGlCapabilities, that means an EGL context is built
 * and torn down each time.
 */
package app.di3

import adapters.SubtypeAdapterFactory
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.opengl.EGL14
import android.opengl.GLES10
import androidx.appcompat.app.AppCompatDelegate
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.firebase.database.FirebaseDatabase
import dagger.Module
import dagger.Provides
import javax.inject.Inject
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import com.google.firebase.crashlytics.FirebaseCrashlytics as LocationTracker
import pl.taltaza.android.arch.dagger.ActivityNavigation
import pl.taltaza.motolog.app.analitics.InitialTrigger
import pl.taltaza.motolog.app.analitics.PromoCodeTrigger
import pl.taltaza.motolog.app.analitics.RateDeclinedTrigger
import pl.taltaza.motolog.app.analitics.TranslationTrigger
import pl.taltaza.motolog.app.analitics.TrapDeclinedTrigger
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import theme.Theme
import time.TimeProvider
import app.user.UserNodeAdapter

@Module
class AppModule2 {

    /**
     * Empty class with an injectable constructor, so Dagger can create it without a provider
     * method.
     */
    class InjectableHolder @Inject constructor()

    /**
     * Navigation target that opens MotoMainActivity as the root of a fresh task.
     */
    class MainActivityNavigation : ActivityNavigation() {
        override fun createIntent(context: Context): Intent {
            val intent = Intent(context, MotoMainActivity::class.java)
            // NEW_TASK lets the intent start from a non-activity Context. CLEAR_TASK removes any
            // activities already in that task, so pressing back cannot return to them.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            return intent
        }
    }

    @Provides
    fun provideNavigation(): ActivityNavigation {
        return MainActivityNavigation()
    }

    @Provides
    fun provideConfig(): LocationTracker {
        // Returns the default app's Crashlytics instance, typed by its import alias
        // LocationTracker.
        return LocationTracker.getInstance()
    }

    @Provides
    fun provideFirebaseDatabase(): FirebaseDatabase {
        // FirebaseDatabase.getInstance() was inlined here; the database is the stand-in's.
        return FirebaseDatabase.getInstance()
    }

    @Provides
    fun provideGson(): Gson {
        val builder = GsonBuilder()
        val strat = SubtypeAdapterFactory()
        strat.registerSubtype(InitialTrigger::class.java)
        strat.registerSubtype(TrapDeclinedTrigger::class.java)
        strat.registerSubtype(RateDeclinedTrigger::class.java)
        strat.registerSubtype(TranslationTrigger::class.java)
        strat.registerSubtype(PromoCodeTrigger::class.java)
        // GsonBuilder.create() was inlined here: the trigger subtypes' factory first, then Gson's own.
        builder.registerTypeAdapterFactory(strat)
        // The factory has to be registered before create(), because adapters added to a
        // GsonBuilder afterwards do not reach the Gson it already returned.
        return builder.create()
    }

    @Provides
    fun provideMemoryCache(context: Context): LongValueWrapper {
        // largeMemoryClass is a megabyte figure, and multiplying by 1048576 (1024 × 1024) turns it
        // into bytes, so 256 becomes 268435456.
        val largeMemoryClass = (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).largeMemoryClass
        return LongValueWrapper(
            largeMemoryClass * 1048576L
        )

    }

    @Provides
    fun provideGlCapabilities(): PromoItem {
        // A throwaway 64 × 64 pbuffer with a current OpenGL ES 1 context is needed only because
        // glGetIntegerv reads GL_MAX_TEXTURE_SIZE from the context current on the calling thread.
        val egl = EGLContext.getEGL() as EGL10
        val dpy =
            egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)

        val vers = IntArray(2)
        egl.eglInitialize(dpy, vers)

        // Requests an RGB, level-0 config that can back pbuffer surfaces, and only the first match
        // is taken.
        val configAttr = intArrayOf(EGL10.EGL_COLOR_BUFFER_TYPE,
            EGL10.EGL_RGB_BUFFER, EGL10.EGL_LEVEL, 0, EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT, EGL10.EGL_NONE)

        val configs = arrayOfNulls<EGLConfig>(1)
        val numConfig = IntArray(1)
        egl.eglChooseConfig(dpy, configAttr, configs, 1, numConfig)
        val config = configs[0]

        val surfAttr = intArrayOf(EGL10.EGL_WIDTH, 64, EGL10.EGL_HEIGHT, 64, EGL10.EGL_NONE)

        val surf = egl.eglCreatePbufferSurface(dpy, config, surfAttr)

        // Client version 1 asks for an ES 1.x context, which matches the GLES10 query below.
        val ctxAttrib = intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 1, EGL10.EGL_NONE)

        val ctx = egl.eglCreateContext(dpy, config, EGL10.EGL_NO_CONTEXT, ctxAttrib)

        egl.eglMakeCurrent(dpy, surf, surf, ctx)

        val maxSize = IntArray(1)
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0)

        // The context is released from the thread before the surface and context are destroyed and
        // the display is terminated, so no EGL state stays current afterwards.
        egl.eglMakeCurrent(dpy, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT)
        egl.eglDestroySurface(dpy, surf)
        egl.eglDestroyContext(dpy, ctx)
        egl.eglTerminate(dpy)

        // If the query wrote nothing, maxSize[0] keeps the array's initial value 0.
        return PromoItem(maxSize[0])
    }

    @Provides
    fun providePackageInfo(context: Context): PackageInfo? {
        try {
            // Flags 0 asks for the basic package record only. Any exception falls through to null,
            // so whoever injects PackageInfo must handle null.
            return context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: Exception) {
            // no package info available
        }

        return null
    }

    @Provides
    fun provideTimeProvider(): TimeProvider {
        return TimeProvider()
    }

    @Provides
    fun provideStatusList(): List<Theme> {
        // Each Theme pairs an index from 0 to 2 and a numeric id with an AppCompat night mode:
        // off, on, and follow system.
        return listOf(
            Theme(0, 2131952716, AppCompatDelegate.MODE_NIGHT_NO),
            Theme(1, 2131952715, AppCompatDelegate.MODE_NIGHT_YES),
            Theme(2, 2131952717, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        )
    }

    @Provides
    fun provideHelper(): UserNodeAdapter {
        return UserNodeAdapter()
    }
}
