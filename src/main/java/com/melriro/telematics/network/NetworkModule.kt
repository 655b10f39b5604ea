/*
 * Registers the network layer's Koin definitions and builds the OkHttp client. The client has a
 * 60-second read timeout and three application interceptors that run in the order they are added:
 * cookies, basic logging, then app headers.
 */
package com.melriro.telematics.network

import android.content.Context
import android.webkit.WebSettings

import com.melriro.telematics.crypto.CryptoHelper
import com.melriro.telematics.logs.Log
import com.melriro.telematics.network.session.SessionProvider
import com.melriro.telematics.network.session.SessionProviderImpl

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

val networkModule = module {
    defineBeans()
}

private fun Module.defineBeans() {
    // factory builds a new OkHttpClient with its own connection pool on every injection. The other
    // three definitions are singletons.
    factory { createOkHttpClient() }
    single { createNetworkRequester() }
    single { createSessionProvider() }
    single { createCryptoHelper() }
}

/**
 * get() resolves the SessionProvider singleton registered here.
 */
private fun Scope.createOkHttpClient(): OkHttpClient = provideOkHttp(androidApplication(), get())

private fun Scope.createNetworkRequester(): NetworkRequester = NetworkRequester()

private fun Scope.createSessionProvider(): SessionProvider = SessionProviderImpl(androidApplication())

private fun Scope.createCryptoHelper(): CryptoHelper = CryptoHelper()

private fun logOkHttpMessage(message: String) {
    Log.d("OkHttp", message)
}

fun provideOkHttp(
    appContext: Context,
    sessionProvider: SessionProvider
): OkHttpClient {
    // If package info cannot be read, this yields null and the App-Version header is omitted.
    val appVersion = try {
        appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName
    } catch (e: Exception) {
        null
    }

    // getDefaultUserAgent can throw when WebView is unavailable. The value is then null and no
    // User-Agent header is set.
    val userAgent = try {
        WebSettings.getDefaultUserAgent(appContext)
    } catch (e: Exception) {
        null
    }

    val okHttpClientBuilder = OkHttpClient.Builder()
    okHttpClientBuilder.readTimeout(60, TimeUnit.SECONDS)
    okHttpClientBuilder.addInterceptor(DynamicCookieInterceptor())

    val loggingInterceptor =
        HttpLoggingInterceptor { message: String -> logOkHttpMessage(message) }

    // BASIC logs the request and response lines with timing and size, but no headers or bodies.
    loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC

    okHttpClientBuilder.addInterceptor(loggingInterceptor)
    okHttpClientBuilder.addInterceptor(
        HeadersInterceptor(appVersion, userAgent, sessionProvider)
    )

    return okHttpClientBuilder.build()
}
