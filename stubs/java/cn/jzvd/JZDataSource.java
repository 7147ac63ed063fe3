// Stand-in for the JiaoZi video player base (cn.jzvd), written from the project's callers; see the class comment.
package cn.jzvd;

/**
 * Stand-in for the JiaoZi player's data source (the project used a modified fork): the one url and
 * title given to Jzvd.setUp, and whether to loop.
 */
public class JZDataSource {

    public Object url;
    public String title;
    public boolean looping = false;

    public JZDataSource(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public Object getCurrentUrl() {
        return url;
    }
}
