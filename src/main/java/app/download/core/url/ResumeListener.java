package app.download.core.url;

/**
 * What the home page may be told when it resumes; the page only checks whether one is set.
 */
public interface ResumeListener {
}
