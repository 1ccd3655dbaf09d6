/*
 * Holds the status code and body text that HttpClient.parseResponse reads from a response. When
 * reading fails, the code is -1 and the body holds a description of the exception.
 */
package app.net.http;

public class ResponseResult {
    int code;
    String body;
    String contentType;

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "RequestResult{" +
                "code=" + code +
                ", result='" + body + '\'' +
                ", contentType='" + contentType + '\'' +
                '}';
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
