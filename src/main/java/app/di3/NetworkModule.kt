/*
 * Dagger module that builds three Retrofit instances over the same injected OkHttpClient, each
 * with Jackson conversion and RxJava 2 call adapters. The @Named("firebase") instance targets
 * backend_database_url and ignores unknown JSON properties. The unqualified and @Named("backend")
 * instances are set up identically against backend_api_url, using a default ObjectMapper, which
 * fails on unknown properties. Callers pick an instance by its qualifier.
 */
package app.di3

import android.content.Context
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import dagger.Module
import dagger.Provides
import javax.inject.Named
import okhttp3.OkHttpClient
import pl.taltaza.motolog.R
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory

@Module
class NetworkModule {

    @Provides
    @Named("firebase")
    fun provideFirebaseApi(okHttpClient: OkHttpClient, context: Context): Retrofit {
        val builder = Retrofit.Builder()
        // The OkHttpClient serves as the call factory, so its interceptors and timeouts apply to
        // every request of this instance.
        builder.callFactory(okHttpClient)
        // The database's REST base URL is a setting (strings.xml) that points at this machine.
        builder.baseUrl(context.getString(R.string.backend_database_url))
        // With FAIL_ON_UNKNOWN_PROPERTIES off, responses may carry fields the model classes lack
        // without making deserialization fail.
        val mapper = ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        if (mapper == null) {
            throw NullPointerException("mapper == null")
        }
        // Factories added to this list come after Retrofit's built-in converters, so Jackson
        // handles every type those do not claim.
        builder.converterFactories().add(JacksonConverterFactory.create(mapper))
        builder.callAdapterFactories().add(RxJava2CallAdapterFactory.create())
        return builder.build()
    }

    // Unqualified: the Retrofit of every endpoint but the database's and billing's (as the lost graph wired them).
    @Provides
    fun provideMotologApi(okHttpClient: OkHttpClient, context: Context): Retrofit {
        val builder = Retrofit.Builder()
        builder.callFactory(okHttpClient)
        // The URL and setup are the same as in provideBackendApi; the two differ only in
        // qualifier.
        builder.baseUrl(context.getString(R.string.backend_api_url))
        builder.converterFactories().add(JacksonConverterFactory.create(ObjectMapper()))
        builder.callAdapterFactories().add(RxJava2CallAdapterFactory.create())
        return builder.build()
    }

    @Provides
    @Named("backend")
    fun provideBackendApi(okHttpClient: OkHttpClient, context: Context): Retrofit {
        val builder = Retrofit.Builder()
        builder.callFactory(okHttpClient)
        builder.baseUrl(context.getString(R.string.backend_api_url))
        builder.converterFactories().add(JacksonConverterFactory.create(ObjectMapper()))
        builder.callAdapterFactories().add(RxJava2CallAdapterFactory.create())
        return builder.build()
    }

    companion object
}
