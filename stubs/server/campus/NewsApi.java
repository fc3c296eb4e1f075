package campus;

import static campus.CampusServer.answer;
import static campus.CampusServer.data;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import com.google.gson.reflect.TypeToken;

/**
 * Stand-in for the back end's news paths (news/getAllContribution, news/addContribution), the chat history
 * (mina/getmessage, the messages the chat server kept) and the notices (push/getallmessage). News and notices
 * come from news.json and notices.json; contributions are kept in memory.
 */
public class NewsApi {

	static class News {
		String title, author, content;
		Date releasetime;
	}

	private static List<News> news;

	static void register() {
		CampusServer.route("news/getAllContribution", NewsApi::contributions);
		CampusServer.route("news/addContribution", NewsApi::addContribution);
		CampusServer.route("mina/getmessage", r -> {
			synchronized (ChatServer.MESSAGES) {
				return ChatServer.MESSAGES.isEmpty() ? answer("609", "没有聊天记录", null) : answer("0", null, ChatServer.MESSAGES);
			}
		});
		CampusServer.route("push/getallmessage", r -> answer("0", null, data("notices.json", List.class)));
	}

	private static synchronized List<News> news() throws Exception {
		if (news == null)
			news = data("news.json", new TypeToken<List<News>>() {
			}.getType());
		return news;
	}

	/** One page of rows (page from 1), newest first; a page past the end answers "613". */
	static Object contributions(CampusServer.Request r) throws Exception {
		int page = Integer.parseInt(r.get("page")), rows = Integer.parseInt(r.get("rows"));
		List<News> all;
		synchronized (NewsApi.class) {
			all = new ArrayList<>(news());
		}
		all.sort(Comparator.comparing((News n) -> n.releasetime).reversed());
		int from = (page - 1) * rows;
		if (page < 1 || rows < 1 || from >= all.size())
			return answer("613", "没有更多数据", new ArrayList<>());
		return answer("0", null, all.subList(from, Math.min(from + rows, all.size())));
	}

	/** A contribution of the token's student (title and content), stored with the time it came. */
	static Object addContribution(CampusServer.Request r) throws Exception {
		String id = CampusServer.user(r.get("token"));
		if (id == null)
			return answer("600", "token失效", null);
		String title = r.get("title"), content = r.get("content");
		if (title == null || title.trim().isEmpty() || content == null || content.trim().isEmpty())
			return answer("1", "标题和内容不能为空", null);
		News n = new News();
		if (CampusServer.student(id) != null)
			n.author = CampusServer.student(id).get("username");
		n.title = title;
		n.content = content;
		n.releasetime = new Date();
		synchronized (NewsApi.class) {
			news().add(n);
		}
		return answer("0", null, null);
	}
}
