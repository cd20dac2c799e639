/*
 * Posts account actions to auth/ routes, each taking one request body. Register and login share
 * AuthRequest but parse different replies, so a change to that request shape touches both.
 * Forgot-password answers with a plain MessageDto. A non-2xx reply makes the suspending call throw
 * instead of returning.
 */
package com.ixlefen.yourgamesstats.data.remote

import com.ixlefen.yourgamesstats.data.model.AuthRequest
import com.ixlefen.yourgamesstats.data.model.AuthResponse
import com.ixlefen.yourgamesstats.data.model.ChangePasswordRequest
import com.ixlefen.yourgamesstats.data.model.ChangePasswordResponse
import com.ixlefen.yourgamesstats.data.model.DeleteAccountRequest
import com.ixlefen.yourgamesstats.data.model.DeleteAccountResponse
import com.ixlefen.yourgamesstats.data.model.ForgotPasswordRequest
import com.ixlefen.yourgamesstats.data.model.MessageDto
import com.ixlefen.yourgamesstats.data.model.RegisterResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface AuthApi {
    @POST("auth/register")
    suspend fun register(@Body body: AuthRequest): RegisterResponse

    @POST("auth/login")
    suspend fun login(@Body body: AuthRequest): AuthResponse

    @POST("auth/change-password")
    suspend fun changePassword(@Body body: ChangePasswordRequest): ChangePasswordResponse

    @POST("auth/forgot-password")
    suspend fun forgotPassword(@Body body: ForgotPasswordRequest): MessageDto

    @POST("auth/delete-account")
    suspend fun deleteAccount(@Body body: DeleteAccountRequest): DeleteAccountResponse
}
