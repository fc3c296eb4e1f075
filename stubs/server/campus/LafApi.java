package campus;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;


/**
 * Stand-in for the back end's lost and found (laf/...): posts, replies and comments kept in memory, seeded from
 * data/laf.json; uploaded pictures stored with a thumbnail_ copy in a folder of UPLOADS and served under
 * ecampusResources/. Seed records give their age (secondsAgo) instead of a date and are dated against the time of
 * each answer, so the samples keep their ages.
 */
class LafApi {

	static final int PAGE_SIZE = 5;
	/** Longer side of a thumbnail in pixels. */
	static final int THUMB_SIDE = 80;

	static class Post {
		int id;
		String userId, type, content, telephone;
		Date time;
		long secondsAgo;
		List<String> pictures = new ArrayList<>();
	}

	static class Reply {
		int id, lafid;
		String userId, content;
		Date time;
		long secondsAgo;
	}

	static class Comment {
		int id, replyid, parentid;
		String userId, content;
	}

	static class Seed {
		List<Post> posts;
		List<Reply> replies;
		List<Comment> comments;
	}

	private static Seed store;
	private static File pictures;
	private static int nextId = 1000;

	static void register() throws IOException {
		store = CampusServer.data("laf.json", Seed.class);
		Files.createDirectories(CampusServer.UPLOADS.toPath());
		pictures = new File(Files.createTempDirectory(CampusServer.UPLOADS.toPath(), "laf").toFile(), "image");
		pictures.mkdirs();
		for (Post p : store.posts)
			for (String name : p.pictures)
				save(name, Files.readAllBytes(new File(CampusServer.DATA, "laf/" + name).toPath()));
		CampusServer.route("laf/getalllost", r -> list(r, "lost"));
		CampusServer.route("laf/getallfound", r -> list(r, "found"));
		CampusServer.route("laf/releaselaf", r -> release(r, 0));
		CampusServer.route("laf/releaselaf1", r -> release(r, 1));
		CampusServer.route("laf/releaselaf2", r -> release(r, 2));
		CampusServer.route("laf/releaselaf3", r -> release(r, 3));
		CampusServer.route("laf/getreplyandcomment", LafApi::replies);
		CampusServer.route("laf/reply", LafApi::reply);
		CampusServer.route("laf/comment", LafApi::comment);
		CampusServer.route("ecampusResources/", LafApi::picture);
	}

	/** One page of the posts of a type, newest first. */
	static synchronized Object list(CampusServer.Request r, String type) {
		if (poster(r) == null)
			return CampusServer.answer("600", "token无效", null);
		long now = System.currentTimeMillis();
		List<Post> posts = new ArrayList<>();
		for (Post p : store.posts)
			if (p.type.equals(type))
				posts.add(p);
		posts.sort(Comparator.comparing((Post p) -> time(p.time, p.secondsAgo, now)).thenComparing(p -> p.id).reversed());
		int page = Math.max(1, Integer.parseInt(r.get("page")));
		List<Map<String, Object>> reply = new ArrayList<>();
		for (Post p : posts.subList(Math.min(posts.size(), (page - 1) * PAGE_SIZE), Math.min(posts.size(), page * PAGE_SIZE))) {
			Map<String, Object> laf = new LinkedHashMap<>();
			laf.put("id", p.id);
			laf.put("student", student(p.userId));
			laf.put("content", p.content);
			laf.put("releasetime", time(p.time, p.secondsAgo, now));
			laf.put("imagenumber", p.pictures.size());
			for (int i = 0; i < p.pictures.size(); i++)
				laf.put("location" + (i + 1), "image/" + p.pictures.get(i));
			reply.add(laf);
		}
		return CampusServer.answer("0", null, reply);
	}

	/** releaselaf takes no file, releaselafN takes the parts file1 to fileN. */
	static synchronized Object release(CampusServer.Request r, int files) throws IOException {
		String userId = poster(r);
		if (userId == null)
			return CampusServer.answer("600", "token无效", null);
		String content = r.get("content") == null ? "" : r.get("content");
		if (!"lost".equals(r.get("type")) && !"found".equals(r.get("type")))
			return CampusServer.answer("1", "类型错误", null);
		if (files == 0 && content.trim().isEmpty())
			return CampusServer.answer("1", "内容不能为空", null);
		for (int i = 1; i <= files; i++)
			if (r.files.get("file" + i) == null)
				return CampusServer.answer("1", "缺少图片file" + i, null);
		Post p = new Post();
		p.id = nextId++;
		p.userId = userId;
		p.type = r.get("type");
		p.content = content;
		p.telephone = r.get("telephone");
		p.time = new Date();
		for (int i = 1; i <= files; i++) {
			String name = p.id + "_" + i + ".jpg";
			save(name, r.files.get("file" + i).bytes);
			p.pictures.add(name);
		}
		store.posts.add(p);
		return CampusServer.answer("0", "发布成功", null);
	}

	/** The replies of a post, newest first, each with its comments; detail is the server's time. */
	static synchronized Object replies(CampusServer.Request r) {
		if (poster(r) == null)
			return CampusServer.answer("600", "token无效", null);
		Post post = post(r.get("lafid"));
		if (post == null)
			return CampusServer.answer("1", "没有这条信息", null);
		long now = System.currentTimeMillis();
		List<Reply> list = new ArrayList<>();
		for (Reply reply : store.replies)
			if (reply.lafid == post.id)
				list.add(reply);
		list.sort(Comparator.comparing((Reply x) -> time(x.time, x.secondsAgo, now)).thenComparing(x -> x.id).reversed());
		List<Map<String, Object>> answer = new ArrayList<>();
		for (Reply reply : list) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("id", reply.id);
			m.put("student", student(reply.userId));
			m.put("content", reply.content);
			m.put("replytime", time(reply.time, reply.secondsAgo, now));
			List<Map<String, Object>> comments = new ArrayList<>();
			for (Comment c : store.comments)
				if (c.replyid == reply.id) {
					Map<String, Object> cm = new LinkedHashMap<>();
					cm.put("id", c.id);
					cm.put("parentid", c.parentid);
					cm.put("student", student(c.userId));
					cm.put("content", c.content);
					comments.add(cm);
				}
			// a reply without comments has no commentList
			if (!comments.isEmpty())
				m.put("commentList", comments);
			answer.add(m);
		}
		return CampusServer.answer("0", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)), answer);
	}

	static synchronized Object reply(CampusServer.Request r) {
		String userId = poster(r);
		if (userId == null)
			return CampusServer.answer("600", "token无效", null);
		Post post = post(r.get("lafid"));
		if (post == null || r.get("content") == null || r.get("content").trim().isEmpty())
			return CampusServer.answer("1", "回复失败", null);
		Reply reply = new Reply();
		reply.id = nextId++;
		reply.lafid = post.id;
		reply.userId = userId;
		reply.content = r.get("content");
		reply.time = new Date();
		store.replies.add(reply);
		return CampusServer.answer("0", "回复成功", null);
	}

	/** A comment on a reply; parentid is the comment it answers, absent or 0 for none. */
	static synchronized Object comment(CampusServer.Request r) {
		String userId = poster(r);
		if (userId == null)
			return CampusServer.answer("600", "token无效", null);
		Reply reply = null;
		for (Reply x : store.replies)
			if (String.valueOf(x.id).equals(r.get("replyid")))
				reply = x;
		int parentid = r.get("parentid") == null ? 0 : Integer.parseInt(r.get("parentid"));
		boolean parentFound = parentid == 0;
		for (Comment c : store.comments)
			parentFound |= c.id == parentid && reply != null && c.replyid == reply.id;
		if (reply == null || !parentFound || r.get("content") == null || r.get("content").trim().isEmpty())
			return CampusServer.answer("1", "评论失败", null);
		Comment c = new Comment();
		c.id = nextId++;
		c.replyid = reply.id;
		c.parentid = parentid;
		c.userId = userId;
		c.content = r.get("content");
		store.comments.add(c);
		return CampusServer.answer("0", "评论成功", null);
	}

	/** GET ecampusResources/image/NAME: a stored picture or its thumbnail. */
	static Object picture(CampusServer.Request r) throws IOException {
		String name = r.path.substring("ecampusResources/".length());
		File f = new File(pictures.getParentFile(), name);
		if (!name.startsWith("image/") || name.contains("..") || !f.isFile())
			return null;
		return Files.readAllBytes(f.toPath());
	}

	/** Stores a picture and beside it thumbnail_NAME: a scaled copy, or the same bytes if it is no image. */
	private static void save(String name, byte[] bytes) throws IOException {
		Files.write(new File(pictures, name).toPath(), bytes);
		byte[] thumb = bytes;
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
		if (image != null) {
			double scale = Math.min(1.0, (double) THUMB_SIDE / Math.max(image.getWidth(), image.getHeight()));
			int w = Math.max(1, (int) Math.round(image.getWidth() * scale));
			int h = Math.max(1, (int) Math.round(image.getHeight() * scale));
			BufferedImage small = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = small.createGraphics();
			g.drawImage(image, 0, 0, w, h, null);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(small, "jpg", out);
			thumb = out.toByteArray();
		}
		Files.write(new File(pictures, "thumbnail_" + name).toPath(), thumb);
	}

	/** The student whose token the request carries, or null. */
	private static String poster(CampusServer.Request r) {
		String userId = CampusServer.user(r.get("token"));
		return CampusServer.student(userId) != null ? userId : null;
	}

	private static Post post(String id) {
		for (Post p : store.posts)
			if (String.valueOf(p.id).equals(id))
				return p;
		return null;
	}

	private static Date time(Date time, long secondsAgo, long now) {
		return time != null ? time : new Date(now / 1000 * 1000 - secondsAgo * 1000);
	}

	/** The student as the app reads it: userId, username, sex, xy (no password). */
	private static Map<String, String> student(String userId) {
		Map<String, String> s = new LinkedHashMap<>(CampusServer.student(userId));
		s.remove("password");
		return s;
	}
}
