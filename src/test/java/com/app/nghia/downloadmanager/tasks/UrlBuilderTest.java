package com.app.nghia.downloadmanager.tasks;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlBuilderTest {
    @Test
    public void typedTextBecomesUrlOrSearch() {
        assertEquals("http://example.com/", UrlBuilder.buildUrl("example.com", true, "https://s/?q="));
        assertEquals("https://Example.com/a", UrlBuilder.buildUrl("HTTPS://Example.com/a", true, "q="));
        // Outer spaces are trimmed, inner ones and # percent-encoded: " two words #a " gives
        // two%20words%20%23a.
        assertEquals("https://s/?q=two%20words%20%23a", UrlBuilder.buildUrl(" two words #a ", true, "https://s/?q="));
        // With false, text that is no URL gives an empty string, not a search.
        assertEquals("", UrlBuilder.buildUrl("two words", false, "https://s/?q="));
    }
}
