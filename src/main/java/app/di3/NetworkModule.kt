package app.di3

import app.platform.CallAdapterFactory
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import converter.JacksonConverterFactory
import dagger.Module
import dagger.Provides
import network.HttpClient
import rest.ApiClient
import rest.ApiClientBuilder

@Module
class NetworkModule {

    @Provides
    fun provideFirebaseApi(okHttpClient: HttpClient): ApiClient {
        val builder = ApiClientBuilder()
        builder.callFactory = okHttpClient
        builder.baseUrl("https://fleetbook-db.example/")
        // This API ignores unknown JSON properties, so extra server fields do not fail parsing.
        // The two clients below keep Jackson's default, which fails on them.
        val mapper = ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        if (mapper == null) {
            throw NullPointerException("mapper == null")
        }
        builder.converterFactories.add(JacksonConverterFactory(mapper))
        builder.callAdapterFactories.add(CallAdapterFactory())
        return builder.build()
    }

    @Provides
    fun provideMotologApi(okHttpClient: HttpClient): ApiClient {
        val builder = ApiClientBuilder()
        builder.callFactory = okHttpClient
        builder.baseUrl("https://api.fleetbook.example/v1/")
        builder.converterFactories.add(JacksonConverterFactory(ObjectMapper()))
        builder.callAdapterFactories.add(CallAdapterFactory())
        return builder.build()
    }

    @Provides
    fun provideBackendApi(okHttpClient: HttpClient): ApiClient {
        val builder = ApiClientBuilder()
        builder.callFactory = okHttpClient
        builder.baseUrl("https://api.fleetbook.example/v1/")
        builder.converterFactories.add(JacksonConverterFactory(ObjectMapper()))
        builder.callAdapterFactories.add(CallAdapterFactory())
        return builder.build()
    }

    companion object
}
