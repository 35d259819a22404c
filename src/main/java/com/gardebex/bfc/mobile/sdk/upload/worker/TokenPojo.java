package com.gardebex.bfc.mobile.sdk.upload.worker;

import java.util.List;
import java.util.Map;

/**
 * The file server's answer to a token request: a state code ("0" is success) and, per file, the
 * form parts and headers to post to put_url.
 */
public class TokenPojo {
    private String stateCode;
    private String stateInfo;
    private DataPojo data;

    public String getStateCode() {
        return stateCode;
    }

    public String getStateInfo() {
        return stateInfo;
    }

    public DataPojo getData() {
        return data;
    }

    @Override
    public String toString() {
        return "TokenPojo [stateCode=" + stateCode + ", stateInfo=" + stateInfo + ", data=" + data + "]";
    }

    public static class DataPojo {
        private String put_url;
        private List<ClientToken> clientToken;

        public String getPut_url() {
            return put_url;
        }

        public List<ClientToken> getClientToken() {
            return clientToken;
        }

        @Override
        public String toString() {
            return "DataPojo [put_url=" + put_url + ", clientToken=" + clientToken + "]";
        }

        /**
         * One post: fileBody maps a form key to the key of a local file (UploadInfo.mExtraFiles),
         * stringBody a form key to its text, headMap a header to its value.
         */
        public static class ClientToken {
            private Map<String, String> fileBody;
            private Map<String, String> stringBody;
            private Map<String, String> headMap;

            public Map<String, String> getFileBody() {
                return fileBody;
            }

            public Map<String, String> getStringBody() {
                return stringBody;
            }

            public Map<String, String> getHeadMap() {
                return headMap;
            }

            @Override
            public String toString() {
                return "ClientToken [fileBody=" + fileBody + ", stringBody=" + stringBody + ", headMap=" + headMap + "]";
            }
        }
    }
}
