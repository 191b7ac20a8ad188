import ij.IJ

import java.io.FileReader
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.nio.file.Files
import java.nio.file.Paths
import java.util.Scanner

import kotlin.io.path.ExperimentalPathApi

import org.json.simple.JSONArray
import org.json.simple.JSONObject
import org.json.simple.parser.JSONParser
import org.json.simple.parser.ParseException

class PipsqueakUtilities {

    /*
    exception wrapper for this class
     */
    class PipsqueakException(message: String) : Exception(message)


    /*
    gets a request
     */
    fun getRequest(url: String?) : String {

        val website : URL
        try {
            website = URL(url)
        } catch (e : MalformedURLException) {
            IJ.log("PipsqueakException (PipsqueakUtilities.getRequest): Unable to construct URL object: ${e.message}")
            throw PipsqueakException("Unable to construct URL object: ${e.message}")
        }

        val conn : HttpURLConnection
        try {
            conn = website.openConnection() as HttpURLConnection
            conn.connect()
        } catch (e : IOException) {
            IJ.log("PipsqueakException (PipsqueakUtilities.getRequest): Failure during connect: ${e.message}")
            throw PipsqueakException("Failure during connect: ${e.message}")
        }

        // status code check
        val respCode: Int = conn.responseCode
        /**
         * Only exactly HTTP_OK (200) passes, so any other 2xx status is rejected.
         */
        if (respCode != HttpURLConnection.HTTP_OK) {
            IJ.log("PipsqueakException (PipsqueakUtilities.getRequest): Bad HTTP Response ($respCode)")
            throw PipsqueakException("Bad HTTP Response ($respCode)")
        }

        /**
         * Reads the body of conn, whose status was checked above, line by line: each newline
         * becomes a space, e.g. "[1,\n  2]" gives "[1,   2] " with a trailing space. JSON strings
         * hold no raw newlines, so their text is kept. use closes the stream and frees the socket.
         */
        val scanner = Scanner(conn.inputStream).useDelimiter("\n")
        val jsonRaw = scanner.use { it.asSequence().toList() }
        var output = ""
        for (line in jsonRaw) {
            output += "$line "
        }
        return output
    }

    /*
    read a file and return as string
     */
    @ExperimentalPathApi
    @Throws(PipsqueakException::class)
    fun readFile(path: String?) : String {

        if (path != null) {
            val filePath = Paths.get(path)
            if (!Files.exists(filePath)) {
                IJ.log("PipsqueakException (PipsqueakUtilities.readFile): Could not read file $filePath")
                throw PipsqueakException("Could not read file $filePath")
            }
            val reader = FileReader(filePath.toFile())
            return reader.readLines().joinToString(separator = " ")
        } else {
            throw PipsqueakException("Bad filepath")
        }
    }

    /*
    takes a String and parses it into a JSONArray
     */
    @Throws(ParseException::class)
    fun strToJson(input: String) : JSONArray {
        // Throws ClassCastException when the top-level JSON value is not an array.
        return JSONParser().parse(input) as JSONArray
    }

    /*
    sort the models in the json response into groups by the "alias", "model_owner" and "is_public" keys, and
    return their display names with group headers
     */
    fun parseModelsJson(modelJson: JSONArray) : List<String> {

        // specific models
        val regular = (0 until modelJson.size).map {
            // "alias" is compared with the strings "true" and "false", so a JSON boolean never
            // matches. Owner models whose alias is neither string fall into no group.
            if (((modelJson[it] as JSONObject)["alias"] == "false") &&
                    ((modelJson[it] as JSONObject)["model_owner"] == "owner@models.example")) {
                (modelJson[it] as JSONObject)["display_name"] as String
            } else {
                "empty"
            }
        }

        // alias models
        val alias = (0 until modelJson.size).map {
            if ((modelJson[it] as JSONObject)["alias"] == "true" &&
                    (modelJson[it] as JSONObject)["model_owner"] == "owner@models.example" ) {
                (modelJson[it] as JSONObject)["display_name"] as String
            } else {
                "empty"
            }
        }

        // model_owner is the owner's email

        val userModels = (0 until modelJson.size).map {
            if ((modelJson[it] as JSONObject)["model_owner"] != "owner@models.example" &&
                    (modelJson[it] as JSONObject)["is_public"] == "no") {
                (modelJson[it] as JSONObject)["display_name"] as String
            } else {
                "empty"
            }
        }

        val communityModels = (0 until modelJson.size).map {
            if ((modelJson[it] as JSONObject)["model_owner"] != "owner@models.example" &&
                    (modelJson[it] as JSONObject)["is_public"] == "yes") {
                (modelJson[it] as JSONObject)["display_name"] as String
            } else {
                "empty"
            }
        }

        // Each group list has one entry per model, with "empty" for models outside the group, so
        // every group header is kept even when the group has no models.
        val mutOutput : MutableList<String> = mutableListOf()


        mutOutput.add("*Specific Models*")
        mutOutput.addAll(regular.sorted())
        mutOutput.add("----------------")
        mutOutput.add("*General Models*")
        mutOutput.addAll(alias.sorted())
        // This fixed entry always comes last under General Models, after the sorted alias names.
        mutOutput.add("Threshold Detection")
        mutOutput.add("----------------")
        mutOutput.add("*Custom Models*")
        mutOutput.addAll(userModels.sorted())
        mutOutput.add("----------------")
        mutOutput.add("*Community Models*")
        mutOutput.addAll(communityModels.sorted())


        // only return list items that aren't "empty"
        return mutOutput.filter {it != "empty"}
    }
}
