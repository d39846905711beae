package app.di3

import adapters.ClassAdapterFactory
import adapters.DateType
import adapters.DateTypeAdapter
import adapters.SubtypeAdapterFactory
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.opengl.EGL14
import android.opengl.GLES10
import android.text.TextUtils
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.gms.common.internal.Preconditions
import dagger.Module
import dagger.Provides
import database.DatabaseComponent
import database.DatabaseException
import database.FirebaseDatabase
import firebase.FirebaseApp
import java.util.Collections
import java.util.Date
import javax.inject.Inject
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import json.JsonConverter
import json.JsonConverterBuilder
import location.LocationTracker
import pl.taltaza.android.arch.dagger.ActivityNavigation
import pl.taltaza.motolog.app.analitics.InitialTrigger
import pl.taltaza.motolog.app.analitics.PromoCodeTrigger
import pl.taltaza.motolog.app.analitics.RateDeclinedTrigger
import pl.taltaza.motolog.app.analitics.TranslationTrigger
import pl.taltaza.motolog.app.analitics.TrapDeclinedTrigger
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import sql.SqlTypes
import theme.Theme
import time.TimeProvider
import urls.UrlParser
import app.user.UserNodeAdapter
import util.Shortcuts

@Module
class AppModule2 {

    class InjectableHolder @Inject constructor()

    class MainActivityNavigation : ActivityNavigation() {
        override fun createIntent(context: Context): Intent {
            val intent = Intent(context, MotoMainActivity::class.java)
            // The main activity becomes the root of a new task, and any activities already in that
            // task are cleared.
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
        return LocationTracker.getInstance()
    }

    @Provides
    fun provideFirebaseDatabase(): FirebaseDatabase {
        val firebaseApp = FirebaseApp.getInstance()
        firebaseApp.checkNotDeleted()
        var url = firebaseApp.options.databaseUrl
        if (url == null) {
            firebaseApp.checkNotDeleted()
            if (firebaseApp.options.projectId == null) {
                throw DatabaseException("Failed to get FirebaseDatabase instance: Can't determine Firebase Database URL. Be sure to include a Project ID in your configuration.")
            }
            val builder = StringBuilder("https://")
            firebaseApp.checkNotDeleted()
            url = Shortcuts.appendAll(builder, firebaseApp.options.projectId, "-default-rtdb.firebaseio.com")
        }
        // The URL check and the component lookup run under the class lock, so concurrent providers
        // do not race while obtaining the database.
        val database = synchronized(FirebaseDatabase::class.java) {
            if (TextUtils.isEmpty(url)) {
                throw DatabaseException("Failed to get FirebaseDatabase instance: Specify DatabaseURL within FirebaseApp or from your getInstance() call.")
            }
            val component = firebaseApp.get(DatabaseComponent::class.java)
            Preconditions.checkNotNull(component, "Firebase Database component is not present.")
            val parsedUrl = UrlParser.parse(url)
            // The URL must name the root of a database. Any path segment is rejected rather than
            // ignored.
            if (!parsedUrl.path.isEmpty()) {
                throw DatabaseException(
                    "Specified Database URL '" + url +
                        "' is invalid. It should point to the root of a Firebase Database but it includes a path: " +
                        parsedUrl.path.toString()
                )
            }
            component.getDatabase(parsedUrl.repoInfo)
        }
        // Initialisation runs after the lock is released.
        database.initialize()
        return database
    }

    @Provides
    fun provideGson(): JsonConverter {
        val builder = JsonConverterBuilder()
        val strat = SubtypeAdapterFactory()
        strat.registerSubtype(InitialTrigger::class.java)
        strat.registerSubtype(TrapDeclinedTrigger::class.java)
        strat.registerSubtype(RateDeclinedTrigger::class.java)
        strat.registerSubtype(TranslationTrigger::class.java)
        strat.registerSubtype(PromoCodeTrigger::class.java)
        // The subtype factory goes into the builder's own list, so it also reaches the copy passed
        // to the converter below.
        val builderFactories = builder.factories
        builderFactories.add(strat)

        val size = builderFactories.size
        val hierarchyFactories = builder.hierarchyFactories
        // The three extra slots leave room for the date, timestamp and SQL date factories added
        // further down.
        val factories = ArrayList<Any?>(hierarchyFactories.size + size + 3)
        factories.addAll(builderFactories)
        // Both lists are reversed, so the factory registered last comes first in the lookup list.
        // Builder factories stay ahead of all hierarchy factories.
        Collections.reverse(factories)
        val reversedHierarchy = ArrayList<Any?>(hierarchyFactories)
        Collections.reverse(reversedHierarchy)
        factories.addAll(reversedHierarchy)

        // date adapters are registered only when both styles differ from 2
        val sqlTypesSupported = SqlTypes.SUPPORTED
        val dateType = DateType.DATE
        val dateStyle = builder.dateStyle
        if (dateStyle != 2) {
            val timeStyle = builder.timeStyle
            if (timeStyle != 2) {
                val dateFactory = ClassAdapterFactory(Date::class.java, DateTypeAdapter(dateType, dateStyle, timeStyle), 0)
                var timestampFactory: ClassAdapterFactory? = null
                var sqlDateFactory: ClassAdapterFactory? = null
                // Timestamp and SQL date adapters are built only when the SQL types are available.
                // Otherwise only the plain Date adapter is added.
                if (sqlTypesSupported) {
                    val timestampType = SqlTypes.TIMESTAMP_DATE_TYPE
                    timestampFactory = ClassAdapterFactory(
                        timestampType.dateClass,
                        DateTypeAdapter(timestampType, dateStyle, timeStyle),
                        0
                    )
                    val sqlDateType = SqlTypes.SQL_DATE_TYPE
                    sqlDateFactory = ClassAdapterFactory(
                        sqlDateType.dateClass,
                        DateTypeAdapter(sqlDateType, dateStyle, timeStyle),
                        0
                    )
                }
                // Date factories go last, after all hierarchy factories.
                factories.add(dateFactory)
                if (sqlTypesSupported) {
                    factories.add(timestampFactory)
                    factories.add(sqlDateFactory)
                }
            }
        }

        // The instance creators, factory lists and reflection filters are passed as copies, so
        // later changes to the builder do not reach this converter.
        return JsonConverter(
            builder.excluder,
            builder.fieldNamingStrategy,
            HashMap(builder.instanceCreators),
            builder.serializeNulls,
            builder.complexMapKeySerialization,
            builder.longSerializationPolicy,
            ArrayList(builderFactories),
            ArrayList(hierarchyFactories),
            factories,
            builder.objectToNumberStrategy,
            builder.numberToNumberStrategy,
            ArrayList(builder.reflectionFilters)
        )
    }

    @Provides
    fun provideMemoryCache(context: Context): ViewHolderCreator {
        // largeMemoryClass is in megabytes. The Long multiply gives bytes, e.g. 512 becomes
        // 536870912. From 2048 up, an Int would overflow.
        val largeMemoryClass = (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).largeMemoryClass
        return ViewHolderCreator(
            largeMemoryClass * 1048576L
        )

    }

    @Provides
    fun provideGlCapabilities(): PromoItem {
        // A throwaway 64x64 pbuffer and a GLES 1 context exist only so GL_MAX_TEXTURE_SIZE can be
        // queried. glGetIntegerv needs a current context.
        val egl = EGLContext.getEGL() as EGL10
        val dpy =
            egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)

        // Receives the EGL major and minor version.
        val vers = IntArray(2)
        egl.eglInitialize(dpy, vers)

        // The attribute list must end with EGL_NONE. It asks for an RGB colour buffer at level 0
        // that supports pbuffer surfaces.
        val configAttr = intArrayOf(EGL10.EGL_COLOR_BUFFER_TYPE,
            EGL10.EGL_RGB_BUFFER, EGL10.EGL_LEVEL, 0, EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT, EGL10.EGL_NONE)

        val configs = arrayOfNulls<EGLConfig>(1)
        val numConfig = IntArray(1)
        // Only the first matching config is used. If none matches, configs[0] stays null.
        egl.eglChooseConfig(dpy, configAttr, configs, 1, numConfig)
        val config = configs[0]

        val surfAttr = intArrayOf(EGL10.EGL_WIDTH, 64, EGL10.EGL_HEIGHT, 64, EGL10.EGL_NONE)

        val surf = egl.eglCreatePbufferSurface(dpy, config, surfAttr)

        val ctxAttrib = intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 1, EGL10.EGL_NONE)

        val ctx = egl.eglCreateContext(dpy, config, EGL10.EGL_NO_CONTEXT, ctxAttrib)

        egl.eglMakeCurrent(dpy, surf, surf, ctx)

        val maxSize = IntArray(1)
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0)

        // The context is unbound before the surface and context are destroyed, and the display is
        // terminated last.
        egl.eglMakeCurrent(dpy, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT)
        egl.eglDestroySurface(dpy, surf)
        egl.eglDestroyContext(dpy, ctx)
        egl.eglTerminate(dpy)

        return PromoItem()
    }

    @Provides
    fun providePackageInfo(context: Context): PackageInfo? {
        // Any failure yields null, so consumers must accept a missing PackageInfo.
        try {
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
        // Theme ids 0 to 2 map to light, dark and follow-system night modes.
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
