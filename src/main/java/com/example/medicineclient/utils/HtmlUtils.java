/*
 * Rewrites announcement HTML so that images fit the page width. It strips width and height
 * attributes and inline width/height rules from every img tag, then inserts a CSS rule that caps
 * image width. A null input gives "".
 */
package com.example.medicineclient.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公告详情HTML的处理
 */
public class HtmlUtils {

    /**
     * 让公告里的图片适应屏幕宽度：去掉img标签上写死的width、height属性和样式里的宽高，
     * 再加一段样式把图片最大宽度限制为100%、高度按比例。有&lt;head&gt;时样式放在head里，否则放在最前面
     */
    public static String getNewContent(String html) {
        if (html == null) {
            return "";
        }
        Matcher matcher = Pattern.compile("<img[^>]*>", Pattern.CASE_INSENSITIVE).matcher(html);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String img = matcher.group();
            // Removes attributes such as width="300" or height=200, quoted or not; because
            // whitespace must come first, data-width is kept.
            img = img.replaceAll("(?i)\\s(width|height)\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+)", "");
            // Removes inline declarations such as width:300px; the lookbehind keeps max-width and
            // line-height intact.
            img = img.replaceAll("(?i)(?<![-\\w])(width|height)\\s*:\\s*[^;\"']*;?", "");
            // quoteReplacement stops any $ or \ in the tag from being read as a group reference.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(img));
        }
        matcher.appendTail(sb);
        String style = "<style>img{max-width:100% !important;height:auto !important;}</style>";
        String result = sb.toString();
        Matcher head = Pattern.compile("</head>", Pattern.CASE_INSENSITIVE).matcher(result);
        // Only the first </head> is used; the style goes right before it.
        if (head.find()) {
            return result.substring(0, head.start()) + style + result.substring(head.start());
        }
        return style + result;
    }
}
