/*
 * Provides two unrelated helpers: an Amazon Polly presigned URL for text-to-speech audio, and a
 * function that turns accented Latin letters into plain base letters. The Polly client is built
 * from Cognito credentials and kept in a shared property, and the URL call reads that property, so
 * the credential setup has to run first. Otherwise the lateinit access throws
 * UninitializedPropertyAccessException. removeAccent needs no setup and shares no state with the
 * Polly code.
 */
package learn.language.japanese.jlpt.listening.utilt

import android.content.Context
import android.text.TextUtils
import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.regions.Regions
import com.amazonaws.services.polly.AmazonPollyPresigningClient
import com.amazonaws.services.polly.model.LanguageCode
import com.amazonaws.services.polly.model.OutputFormat
import com.amazonaws.services.polly.model.SynthesizeSpeechPresignRequest
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object PollyUtils {
    /**
     * Assigned only by initCredentials; reading it before then throws because it is lateinit.
     */
    lateinit var client: AmazonPollyPresigningClient
    /**
     * Holds the request built by the latest getAudioStreamUrl call; each call overwrites it before
     * signing.
     */
    lateinit var synthesizeSpeechPresignRequest: SynthesizeSpeechPresignRequest
    /**
     * Credentials come from the given Cognito identity pool in region US_EAST_2, and the provider
     * caches them using the application context.
     */
    private fun initCredentials(applicationContext: Context, cognitoPoolId: String) {
        val provider = CognitoCachingCredentialsProvider(
            applicationContext,
            cognitoPoolId,
            Regions.US_EAST_2
        )
        // A presigning client signs the request into a URL rather than downloading the audio
        // itself.
        client = AmazonPollyPresigningClient(provider)
    }


    /**
     * Switches to the IO dispatcher, because signing may need to fetch credentials over the
     * network. The result is a URL for MP3 audio with the voice Joanna and en-US fixed, whatever
     * language the text is in.
     */
    private suspend fun getAudioStreamUrl(text: String): URL = withContext(Dispatchers.IO){
        synthesizeSpeechPresignRequest = SynthesizeSpeechPresignRequest().withText(text).withVoiceId(
            "Joanna"
        ).withLanguageCode(LanguageCode.EnUS).withOutputFormat(OutputFormat.Mp3)
        client.getPresignedSynthesizeSpeechUrl(synthesizeSpeechPresignRequest)
    }

    /**
     * Null and empty input both return an empty string. Otherwise each listed accented letter
     * becomes its base letter and every other character passes through unchanged, so a string with
     * none of them comes back equal to the input.
     */
    fun removeAccent(string: String?): String {
        val input = string ?: ""
        if (TextUtils.isEmpty(input)) return ""
        var result = input

        // Each replace compiles a new Regex on every call and returns a new string, so a long
        // input is scanned once per letter group.
        run {
            // Đ ->D
            result = result.replace(Regex("\u0110"), "D")
            // Ỳ Ý Ỵ Ỷ Ỹ, Y
            result = result.replace(Regex("[\u1EF2\u00DD\u1EF4\u1EF6\u1EF8]"), "Y")
            // Ù Ú Ụ Ủ Ũ Ư Ừ Ứ Ự Ử Ữ, U
            result = result.replace(
                Regex("[\u00D9\u00DA\u1EE4\u1EE6\u0168\u01AF\u1EEA\u1EE8\u1EF0\u1EEC\u1EEE]"),
                "U"
            )
            result =
                result.replace(
                    Regex("[\u00d2\u00d3\u1ecc\u1ece\u00d5\u00d4\u1ed2\u1ed0\u1ed8\u1ed4\u1ed6\u01a0\u1edc\u1eda\u1ee2\u1ede\u1ee0]"),
                    "O"
                )
        }

        run {
            result = result.replace(Regex("[\u00cc\u00cd\u1eca\u1ec8\u0128]"), "I")
            result =
                result.replace(Regex("[\u00c8\u00c9\u1eb8\u1eba\u1ebc\u00ca\u1ec0\u1ebe\u1ec6\u1ec2\u1ec4]"), "E")
            result =
                result.replace(Regex("[\u00c0\u00c1\u1ea0\u1ea2\u00c3\u00c2\u1ea6\u1ea4\u1eac\u1ea8\u1eaa\u0102\u1eb0\u1eae\u1eb6\u1eb2\u1eb4]"), "A")
            result =
                result.replace(
                    Regex("a\u0300|\u00e1|\u00e0|\u1ea1|\u1ea3|\u00e3|\u00e2|\u1ea7|\u1ea5|\u1ead|\u1ea9|\u1eab|\u0103|\u1eb1|\u1eaf|\u1eb7|\u1eb3|\u1eb5"),
                    "a"
                )
            result =
                result.replace(Regex("[\u00e9\u00e8\u1ebb\u1ebd\u1eb9\u00ea\u00e8\u00e9\u1eb9\u1ebb\u1ebd\u00ea\u1ec1\u1ebf\u1ec7\u1ec3\u1ec5]"), "e")
            result = result.replace(Regex("[\u00ec\u00ed\u1ecb\u1ec9\u0129]"), "i")
            result =
                result.replace(Regex("[\u00f2\u00f3\u1ecd\u1ecf\u00f5\u00f4\u1ed3\u1ed1\u1ed9\u1ed5\u1ed7\u01a1\u1edd\u1edb\u1ee3\u1edf\u1ee1]"), "o")
            result =
                result.replace(Regex("[\u00f9\u00fa\u1ee5\u1ee7\u0169\u01b0\u1eeb\u1ee9\u1ef1\u1eed\u1eef]"), "u")
            result = result.replace(Regex("[\u1ef3\u00fd\u1ef5\u1ef7\u1ef9]"), "y")
            result = result.replace(Regex("\u0111"), "d")
        }
        return result
    }
}
