// Stand-in for UMWeb (Umeng share): a web page to share.
package com.umeng.socialize.media;

/**
 * A link with a title and a description.
 */
public class UMWeb {
    private final String url;
    private String title;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
