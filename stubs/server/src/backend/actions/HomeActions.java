package backend.actions;

import backend.Actions;
import backend.Call;
import backend.Json;
import backend.Registry;
import backend.Reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Index and Notice: the home page's banners and rolling notices ("ads"), its title and type
 * ("homeSettings"), the embedded page built from the catalogue, the licence-expiry check and the
 * notices ("notices").
 */
public class HomeActions extends Actions {
    private static final String PAGES = "/Direct/Business/";
    /** The user's licence expiry dates that IsPastDue looks at. */
    private static final String[] LICENCE_DATES = {"JyxkzYxq", "YyzzYxq", "GspYxq", "WtsYxq"};

    @Override
    public void register(Registry registry) {
        registry.on("Index.ashx", "GetIndexData", HomeActions::getIndexData);
        registry.on("Index.ashx", "IsPastDue", HomeActions::isPastDue);
        registry.on("Notice.ashx", "GetNotices", HomeActions::getNotices);
        registry.on("Notice.ashx", "GetNoticeDetail", HomeActions::getNoticeDetail);
        registry.page("AdImage.ashx", "image/png", HomeActions::adImage);
        registry.page("AdPage.aspx", "text/html; charset=utf-8", HomeActions::adPage);
        registry.page("IndexPage.aspx", "text/html; charset=utf-8", HomeActions::indexPage);
    }

    /** Banners (image ads), rolling notices (text ads), the embedded page, Title and Type. */
    static JsonObject getIndexData(Call call) {
        JsonArray images = new JsonArray();
        JsonArray texts = new JsonArray();
        for (JsonElement e : call.store.list("ads")) {
            JsonObject ad = e.getAsJsonObject();
            JsonObject row = Json.obj("Title", Json.str(ad, "Title"), "Link", link(call, Json.str(ad, "Link")),
                    "Ypmc", Json.str(ad, "Ypmc"), "Cdmc", Json.str(ad, "Cdmc"), "Gg", Json.str(ad, "Gg"),
                    "StockCode", Json.integer(ad, "StockCode", -1));
            if ("image".equals(Json.str(ad, "Kind"))) {
                row.addProperty("Image", call.store.baseUrl + PAGES + "AdImage.ashx?AdId=" + Json.str(ad, "AdId"));
                images.add(row);
            } else {
                texts.add(row);
            }
        }
        JsonArray settings = call.store.list("homeSettings");
        JsonObject setting = settings.size() > 0 ? settings.get(0).getAsJsonObject() : new JsonObject();
        return Reply.ok(Json.obj("AdImageList", images, "AdTextList", texts,
                "IndexPageUrl", call.store.baseUrl + PAGES + "IndexPage.aspx", "DqhmUrl", "",
                "Title", Json.str(setting, "Title"), "Type", Json.integer(setting, "Type", -2)));
    }

    /** A link of the data file: relative ones are pages of this server. */
    private static String link(Call call, String link) {
        return link.isEmpty() || link.startsWith("http://") || link.startsWith("https://") ? link : call.store.baseUrl + PAGES + link;
    }

    /** Past 1 when one of the user's licence dates lies before today (China time); tourists have none. */
    static JsonObject isPastDue(Call call) {
        JsonObject user = call.user();
        int past = 0;
        LocalDate today = LocalDate.now(ZoneId.of("Asia/Shanghai"));
        for (String key : LICENCE_DATES) {
            String date = user == null ? "" : Json.str(user, key).trim();
            try {
                if (!date.isEmpty() && LocalDate.parse(date.length() > 10 ? date.substring(0, 10) : date).isBefore(today)) {
                    past = 1;
                }
            } catch (DateTimeParseException e) {
                // not a date: nothing to expire
            }
        }
        return Reply.ok(Json.obj("Past", past));
    }

    /** Newest first, by Page and PageSize. */
    static JsonObject getNotices(Call call) {
        List<JsonObject> notices = new ArrayList<>();
        for (JsonElement e : call.store.list("notices")) {
            notices.add(e.getAsJsonObject());
        }
        notices.sort((a, b) -> {
            int byTime = Json.str(b, "Time").compareTo(Json.str(a, "Time"));
            return byTime != 0 ? byTime : Integer.compare(Json.integer(b, "NoticeId", 0), Json.integer(a, "NoticeId", 0));
        });
        int pageSize = Math.max(1, call.integer("PageSize", 20));
        int page = Math.max(1, call.integer("Page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(notices.size(), page * pageSize); i++) {
            JsonObject n = notices.get(i);
            list.add(Json.obj("NoticeId", Json.integer(n, "NoticeId", 0), "NoticeType", Json.str(n, "NoticeType"),
                    "Title", Json.str(n, "Title"), "Time", Json.str(n, "Time"), "IsNew", Json.integer(n, "IsNew", 0)));
        }
        return Reply.ok(Json.obj("List", list));
    }

    static JsonObject getNoticeDetail(Call call) {
        JsonObject notice = call.store.find("notices", "NoticeId", String.valueOf(call.integer("NoticeId", 0)));
        if (notice == null) {
            return Reply.fail(1, "公告不存在。");
        }
        return Reply.ok(Json.obj("Title", Json.str(notice, "Title"), "Time", Json.str(notice, "Time"),
                "Content", Json.str(notice, "Content")));
    }

    /** A banner picture in the ad's colour. */
    static byte[] adImage(Call call) {
        JsonObject ad = call.store.find("ads", "AdId", query(call, "AdId"));
        if (ad == null) {
            return null;
        }
        BufferedImage image = new BufferedImage(750, 300, BufferedImage.TYPE_INT_RGB);
        Color color = Color.decode(Json.str(ad, "Color").isEmpty() ? "#E84341" : Json.str(ad, "Color"));
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }

    /** The web page behind an ad's link: its title and content. */
    static byte[] adPage(Call call) {
        JsonObject ad = call.store.find("ads", "AdId", query(call, "AdId"));
        return ad == null ? null : html(Json.str(ad, "Title"), Json.str(ad, "Content"));
    }

    /**
     * The home page's embedded section, from the catalogue: open group buys, the main categories
     * and the drugs in stock, with the http://callapp/ links the app turns into its own screens.
     */
    static byte[] indexPage(Call call) {
        StringBuilder body = new StringBuilder("<h4>团购</h4>");
        for (JsonElement e : call.store.list("groupBuys")) {
            JsonObject buy = e.getAsJsonObject();
            if (Json.integer(buy, "Status", 0) == 1) {
                body.append(anchor("groupbuydrugdetails", Json.obj("Id", Json.str(buy, "Id")),
                        Json.str(buy, "Ypmc") + " 团购价" + Json.str(buy, "Price")));
            }
        }
        body.append("<h4>分类</h4>");
        Set<String> categories = new LinkedHashSet<>();
        for (JsonElement e : call.store.list("drugs")) {
            categories.add(Json.str(e.getAsJsonObject(), "MainCategory"));
        }
        for (String category : categories) {
            body.append(anchor("searchdrug", Json.obj("MainCategory", category), category));
        }
        body.append("<h4>热卖</h4>");
        for (JsonElement e : call.store.list("drugs")) {
            JsonObject d = e.getAsJsonObject();
            if (Json.integer(d, "KcSl", 0) > 0) {
                JsonObject param = Json.obj("DrugId", Json.str(d, "DrugId"), "Ypmc", Json.str(d, "Ypmc"),
                        "Cdmc", Json.str(d, "Cdmc"), "Gg", Json.str(d, "Gg"), "Kcsl", Json.str(d, "KcSl"), "Num", null,
                        "Ck", Json.str(d, "Ck"), "Bz", Json.str(d, "Bz"), "Zbz", Json.str(d, "Zbz"), "Dw", Json.str(d, "Dw"),
                        "Yxq", Json.str(d, "Yxq"), "Dj", Json.str(d, "Dj"));
                body.append(anchor("showcart", param, Json.str(d, "Ypmc") + " " + Json.str(d, "Gg") + " ￥" + Json.str(d, "Dj")));
            }
        }
        return html("首页", body.toString());
    }

    private static String anchor(String action, JsonObject param, String text) {
        return "<p><a href=\"http://callapp/" + action + "?param="
                + URLEncoder.encode(Json.GSON.toJson(param), StandardCharsets.UTF_8) + "\">" + text + "</a></p>";
    }

    private static byte[] html(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><meta name=\"viewport\" content=\"width=device-width\"/>"
                + "<title>" + title + "</title></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** A parameter of a page's query string, "" when absent. */
    static String query(Call call, String key) {
        if (call.query != null) {
            for (String pair : call.query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(key)) {
                    return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }
}
