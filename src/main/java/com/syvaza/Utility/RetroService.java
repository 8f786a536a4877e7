/*
 * Declares the single Retrofit call that posts feedback as a multipart form to the "feedback" path
 * of the base URL the Retrofit instance was built with.
 */
package com.syvaza.Utility;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface RetroService {

    /**
     * Each argument becomes one form part, named as in its annotation.
     */
    @Multipart
    @POST("feedback")
    Call<ResponseBody> userFeedback(@Part("detail") RequestBody detail,
                                    @Part("name") RequestBody name,
                                    @Part("email") RequestBody email,
                                    @Part("type") RequestBody type,
                                    @Part("company_email") RequestBody companyEmail,
                                    @Part("company_name") RequestBody companyName);

}
