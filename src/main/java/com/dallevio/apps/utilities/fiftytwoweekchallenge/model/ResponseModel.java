/*
 * Gson model for a JSON reply whose top-level "uv" object holds "success" and "data", both kept as
 * raw JsonElement so either one may be any JSON type and is left for the reader of the model to
 * interpret.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class ResponseModel {

    @Expose
    @SerializedName("uv")
    private UV response;

    public UV getResponse() {
        return response;
    }

    public void setResponse(UV response) {
        this.response = response;
    }

    /**
     * A non-static inner class, so each UV instance is tied to an enclosing ResponseModel.
     */
    public class UV{
        @SerializedName("success")
        private JsonElement success;

        @SerializedName("data")
        private JsonElement data;

        public JsonElement getData() {
            return data;
        }

        public JsonElement getSuccess() {
            return success;
        }

        public void setData(JsonElement data) {
            this.data = data;
        }

        public void setSuccess(JsonElement success) {
            this.success = success;
        }
    }


}
