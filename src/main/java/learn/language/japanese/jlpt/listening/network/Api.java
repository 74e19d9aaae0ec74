/*
 * Declares the Retrofit endpoints of a remote service. Each method returns a Call that does
 * nothing until the caller executes or enqueues it. The GET endpoints take no arguments, and the
 * POST endpoints send form-encoded fields under the names given in each @Field annotation, which
 * may differ from the Java parameter names.
 */
package learn.language.japanese.jlpt.listening.network;

import learn.language.japanese.jlpt.listening.model.BotTalkResponseXX;
import learn.language.japanese.jlpt.listening.model.CheckDataApiModel;
import learn.language.japanese.jlpt.listening.model.GetSupportResponse;
import learn.language.japanese.jlpt.listening.model.LatestVersionListUpdate;
import learn.language.japanese.jlpt.listening.model.UpdateSaveOptionResponse;
import learn.language.japanese.jlpt.listening.model.feedback.FeedBackResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface Api {
    /**
     * Retrofit requires a base URL to end in a slash so that relative paths such as "check-update"
     * are appended to "api/" rather than replacing it.
     */
    String BASE_URL = "http://service.example/api/";


    /**
     * The package query parameter is fixed in the path, so every call checks updates for this one
     * package.
     */
    @GET("check-update?package=learn.language.japanese.jlpt.listening")
    Call<LatestVersionListUpdate> getLatestVersionList();

    @FormUrlEncoded
    @POST("save-options")
    Call<UpdateSaveOptionResponse> saveOptions(
            @Field("key") String key,
            @Field("topic") String topic,
            @Field("type") String type);

    /**
     * The id argument is sent under the form name "topic_id".
     */
    @FormUrlEncoded
    @POST("check-data")
    Call<CheckDataApiModel> checkData(@Field("topic_id") String id,
                                      @Field("type") String type);


    /*---------------------app feedback------------------------*/
    @FormUrlEncoded
    @POST("rate")
    Call<FeedBackResponse> GetResponseFeedback
            (@Field("key") String key, @Field("type") String type,
             @Field("id") String id,
             @Field("name") String name, @Field("content") String content,
             @Field("star") String star);


    /*---------------------get support------------------------*/
    @GET("get-support")
    Call<GetSupportResponse> getSupport();


    /*---------------------talk with bot------------------------*/
    @FormUrlEncoded
    @POST("bot-talk")
    Call<BotTalkResponseXX> botTalk(
            @Field("content") String content,
            @Field("key") String package_name,
            @Field("quest_id") String tab_show
    );

}
