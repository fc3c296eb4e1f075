/*
 * Turns JSON response bodies into the app's model objects with Gson, using one static method per
 * kind of response. Most methods catch any parse exception and return null, so callers must check
 * for null. ParserBook, ParserTieTong and ParserLibraryUser catch nothing, so malformed JSON
 * throws to the caller. The two Reply-unwrapping methods also throw NullPointerException when the
 * body parses to null, for example an empty string. Methods whose models hold dates build their
 * own Gson with the "yyyy-MM-dd HH:mm:ss" pattern. The others use the shared default instance or a
 * fresh plain one.
 */
package com.fendavex.ecampus.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.fendavex.ecampus.model.Contribution;
import com.fendavex.ecampus.model.LAF;
import com.fendavex.ecampus.model.LAFReplyPara;
import com.fendavex.ecampus.model.Lmessage;
import com.fendavex.ecampus.model.Message;
import com.fendavex.ecampus.model.PushMsg;
import com.fendavex.ecampus.model.RailComDetail;
import com.fendavex.ecampus.model.Reply;
import com.fendavex.ecampus.model.Student;
import com.fendavex.ecampus.model.Tbook;
import com.fendavex.ecampus.model.Tcourse;
import com.fendavex.ecampus.model.Tcredit;
import com.fendavex.ecampus.model.Troom;
import com.fendavex.ecampus.model.Tscore;
import com.fendavex.ecampus.model.Tsearch;
import com.fendavex.ecampus.model.Tweek;
import com.fendavex.ecampus.model.UserLibrary;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * json解析
 */
public class JsonParser {
    /**
     * Shared plain instance with no date pattern. It is used by parserTcourse, ParserTscore,
     * ParserTcredit, ParserBooks, ParserLibraryUser and ParserBorrowBooks, so a date field in
     * those models would need Gson's default date parsing.
     */
    public static Gson gson = new Gson();
    public static GsonBuilder gsonBuilder = new GsonBuilder();

    /**
     * 个人资料
     *
     * @param json
     * @return
     */
    public static Student ParserUser(String json) {
        // Built on every call so that Student date fields are read from strings in year-month-day
        // hour:minute:second form.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        Student s = null;
        try {
            s = gson.fromJson(json, Student.class);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ParserUser", e.getMessage());
        }
        return s;
    }

    /**
     * 课表
     *
     * @param json
     * @return
     */
    public static List<Tcourse> parserTcourse(String json) {
        List<Tcourse> t = null;
        try {
            // The anonymous TypeToken subclass keeps the generic element type. Without it, Gson
            // would fill the list with generic maps instead of Tcourse objects.
            t = gson.fromJson(json, new TypeToken<List<Tcourse>>() {
            }.getType());
        } catch (Exception e) {

        }
        return t;
    }

    /**
     * 成绩
     *
     * @param json
     * @return
     */
    public static List<Tscore> ParserTscore(String json) {
        List<Tscore> t = null;
        try {
            t = gson.fromJson(json, new TypeToken<List<Tscore>>() {
            }.getType());
        } catch (Exception e) {
            // Unlike parserTcourse, the failure is logged under this tag before null is returned.
            Log.e("ParserTscore", e.toString());
        }
        return t;
    }

    /**
     * 学分信息
     *
     * @param json josn字符串
     * @return
     */
    public static Tcredit ParserTcredit(String json) {
        Tcredit tcredit = null;
        try {
            // A TypeToken of a non-generic type behaves the same as passing Tcredit.class.
            tcredit = gson.fromJson(json, new TypeToken<Tcredit>() {
            }.getType());
        } catch (Exception e) {

        }
        return tcredit;
    }

    /**
     * 图书信息
     *
     * @param json
     * @return
     */
    public static List<Tsearch> ParserBooks(String json) {
        List<Tsearch> booksList = null;
        try {
            booksList = gson.fromJson(json, new TypeToken<List<Tsearch>>() {
            }.getType());
        } catch (Exception e) {

        }
        return booksList;
    }

    /**
     * 图书查询
     *
     * @param json
     * @return
     */
    public static Tsearch ParserBook(String json) {
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        // The body must be a Reply wrapper. Only its payload is returned, and nothing here catches
        // a JsonSyntaxException.
        Reply<Tsearch> tsearch = gson.fromJson(json,
                new TypeToken<Reply<Tsearch>>() {
                }.getType());
        // If the body is empty, fromJson returns null and this call throws NullPointerException.
        Tsearch s = tsearch.getReply();
        return s;
    }

    /**
     * 公告
     *
     * @param json
     * @return
     */
    public static List<Lmessage> ParserNotices(String json) {
        // Uses a date-aware instance because notice entries are parsed with the timestamp pattern.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        List<Lmessage> list = null;
        try {
            list = gson.fromJson(json, new TypeToken<List<Lmessage>>() {
            }.getType());
        } catch (Exception e) {

        }
        return list;
    }

    public static UserLibrary ParserLibraryUser(String json) {
        UserLibrary user = null;
        // Not wrapped in try, so malformed JSON propagates as a Gson runtime exception instead of
        // becoming null.
        user = gson.fromJson(json, new TypeToken<UserLibrary>() {
        }.getType());
        return user;
    }

    /**
     * 已借图书
     *
     * @param json
     * @return
     */
    public static List<Tbook> ParserBorrowBooks(String json) {
        List<Tbook> booksList = null;
        try {
            booksList = gson.fromJson(json, new TypeToken<List<Tbook>>() {
            }.getType());
        } catch (Exception e) {

        }
        // Null when parsing failed, and the failure is not logged.
        return booksList;
    }

    /**
     * 获取空余教室信息
     * @param json
     * @return
     */

    public static List<Troom> ParserClassRoom(String json) {
        List<Troom> crList = null;
        try {
            Gson gson = new Gson();
            // A fresh default Gson, equivalent to the shared one.
            crList = gson.fromJson(json, new TypeToken<List<Troom>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return crList;
    }


    /**
     * 解析聊天json
     * @param json
     * @return
     */
    public static List<Message> ParserChatList(String json) {
        List<Message> msgList = null;
        try {
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            // Chat messages need the timestamp pattern built on the line above.
            msgList = gson.fromJson(json, new TypeToken<List<Message>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgList;
    }

    /**
     * 解析历史消息列表
     * @param json
     * @return
     */
    public static List<PushMsg> ParserMessages(String json) {
        List<PushMsg> pushMsgs = null;
        try {
            Gson gson=new Gson();
            // A plain Gson, so PushMsg gets no custom date pattern.
            pushMsgs = gson.fromJson(json, new TypeToken<List<PushMsg>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  pushMsgs;
    }

    /**
     * 铁通信息
     *
     * @param json
     * @return
     */
    public static RailComDetail ParserTieTong(String json) {
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        // Same wrapper handling as ParserBook: no catch, and a null parse result fails on
        // getReply.
        Reply<RailComDetail> railcomdetail = gson.fromJson(json,
                new TypeToken<Reply<RailComDetail>>() {
                }.getType());
        RailComDetail rd = railcomdetail.getReply();
        return rd;
    }

    /**
     * 获取情感分享列表
     *
     * @param json
     * @return
     */
    public static List<Contribution> ParseNews(String json) {
        ArrayList<Contribution> arrayList1 = null;
        try {
            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            // Parsed as an ArrayList and returned through the List interface.
            arrayList1 = gson.fromJson(json,
                    new TypeToken<ArrayList<Contribution>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList1;
    }

    /**
     * 获取当前周
     *
     * @param json
     * @return
     */
    public static Tweek ParseWeekNumber(String json) {
        Tweek tweek = null;
        try {
            Gson gson = new Gson();
            // A missing field leaves Tweek's default value. A body that is not an object returns
            // null after the stack trace is printed.
            tweek = gson.fromJson(json, Tweek.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tweek;
    }

    /**
     * 获取学院列表
     *
     * @param json
     * @return
     */
    public static Map<String, Map<String, List<String>>> ParseCollegeName(
            String json) {
        Map<String, Map<String, List<String>>> map = null;
        try {
            Gson gson = new Gson();
            // The expected shape nests twice, for example {"a": {"b": ["c", "d"]}}, where outer
            // keys map to inner maps of string lists.
            map = gson.fromJson(json,
                    new TypeToken<Map<String, Map<String, List<String>>>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 失物招领信息
     *
     * @param json
     * @return
     */
    public static List<LAF> ParserLAFList(String json) {
        ArrayList<LAF> arrayList1 = null;
        try {
            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            // Same date-aware parsing as ParseNews, applied to lost-and-found entries.
            arrayList1 = gson.fromJson(json, new TypeToken<ArrayList<LAF>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList1;
    }

    /**
     * 失物招领评论
     *
     * @param json
     * @return
     */
    public static List<LAFReplyPara> ParseLAFReplyPara(String json) {
        List<LAFReplyPara> arrayList1 = null;
        try {
            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            // Each reply element is parsed with the timestamp pattern. Any failure yields null
            // instead of an empty list.
            arrayList1 = gson.fromJson(json,
                    new TypeToken<ArrayList<LAFReplyPara>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList1;
    }
}
