/*
 * Holds the list of signed upload targets that an upload request returns, each pairing a url with
 * its headers.
 */
package module.bean;

import java.util.List;

/**
 * One signed upload target per requested file, in the order of the extensions sent.
 */
public class UploadBean {

    private List<SignUrlBean> sign_url;

    public List<SignUrlBean> getSign_url() {
        return sign_url;
    }

    public void setSign_url(List<SignUrlBean> sign_url) {
        this.sign_url = sign_url;
    }

    public static class SignUrlBean {

        private String url;
        /**
         * Typed Object, so the headers keep whatever shape the JSON parser produced, and readers
         * must inspect or cast them.
         */
        private Object headers;

        public String getUrl() {
            return url;
        }

        public Object getHeaders() {
            return headers;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setHeaders(Object headers) {
            this.headers = headers;
        }
    }
}
