// Stand-in for the myTarget ads SDK's native banner (com.my.target.nativeads.banners.
// NativePromoBanner), which no registry serves: the texts of a loaded native ad.
package com.my.target.nativeads.banners;

/**
 * Title, description and call-to-action text of a native ad.
 */
public class NativePromoBanner {

    private final String title;
    private final String description;
    private final String ctaText;

    public NativePromoBanner(String title, String description, String ctaText) {
        this.title = title;
        this.description = description;
        this.ctaText = ctaText;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCtaText() {
        return ctaText;
    }
}
