package org.apache.poi.xssf.usermodel;

/**
 * Font properties as the style and rich text elements set them: bold, italic, size, strike,
 * charset, family, name, underline and scheme.
 */
public interface b {
    void a(boolean bold);

    void b(boolean italic);

    void a(double size);

    void a_(boolean strike);

    void a(int charset);

    void b(int family);

    void a(String name);

    void b(String underline);

    void c(String scheme);
}
