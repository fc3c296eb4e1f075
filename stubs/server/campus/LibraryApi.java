package campus;

import static campus.CampusServer.GSON;
import static campus.CampusServer.answer;
import static campus.CampusServer.data;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.fendavex.ecampus.model.Tbook;
import com.fendavex.ecampus.model.Tsearch;
import com.fendavex.ecampus.model.UniqueBook;
import com.fendavex.ecampus.model.UserLibrary;
import com.fendavex.ecampus.utils.Constant;
import com.fendavex.ecampus.utils.DESEncrypt;

/**
 * Stand-in for the library system's interface (library/getrecommendborrow, login, getborrow, reborrow, search,
 * getbookdetail). Readers, books with their copies and loans come from library.json; loan dates there are day
 * offsets from the day the data is loaded. Renewals are kept in memory.
 */
public class LibraryApi {

	static class Copy {
		String barCode, bookLocation;
	}

	static class Book extends Tsearch {
		int borrowTimes;
		List<Copy> copies;
	}

	static class Reader {
		String userId, password;
		int maxBorrow, pastBorrow;
	}

	static class Loan {
		String userId, barCode;
		int borrowDay, dueDay;
		boolean renewed;
		transient LocalDate borrowed, due;
	}

	static class Library {
		List<Reader> readers;
		List<Book> books;
		List<Loan> loans;
	}

	static final int TOKEN_DAYS = 1;
	/** A loan may be renewed once, from five days before its due date up to that date, by this many days. */
	static final int RENEW_WINDOW = 5, RENEW_DAYS = 30;
	static final double FINE_PER_DAY = 0.1;

	private static Library lib;

	static void register() throws Exception {
		load();
		CampusServer.route("library/getrecommendborrow", LibraryApi::recommend);
		CampusServer.route("library/login", LibraryApi::login);
		CampusServer.route("library/getborrow", LibraryApi::borrowed);
		CampusServer.route("library/reborrow", LibraryApi::renew);
		CampusServer.route("library/search", LibraryApi::search);
		CampusServer.route("library/getbookdetail", LibraryApi::detail);
	}

	/** (Re)reads library.json and dates the loans from today; renewals made so far are dropped. */
	public static synchronized void load() throws Exception {
		lib = data("library.json", Library.class);
		LocalDate today = LocalDate.now();
		for (Loan l : lib.loans) {
			l.borrowed = today.plusDays(l.borrowDay);
			l.due = today.plusDays(l.dueDay);
		}
	}

	/** cls_no: class letters; number: books per class, most borrowed first. */
	static synchronized Object recommend(CampusServer.Request r) {
		String classes = r.get("cls_no");
		if (classes == null || classes.isEmpty())
			return answer("1", "参数错误", null);
		int number = Integer.parseInt(r.get("number") == null ? "5" : r.get("number"));
		List<Tsearch> reply = new ArrayList<>();
		for (char c : classes.toCharArray()) {
			List<Book> inClass = new ArrayList<>();
			for (Book b : lib.books)
				if (b.getBookClass().charAt(0) == c)
					inClass.add(b);
			inClass.sort(Comparator.comparingInt((Book b) -> b.borrowTimes).reversed());
			for (Book b : inClass.subList(0, Math.min(number, inClass.size())))
				reply.add(entry(b, false));
		}
		return answer("0", null, reply);
	}

	/** number and password DES-encrypted with the app's KeyLibrary; detail is the token, reply the reader. */
	static synchronized Object login(CampusServer.Request r) throws Exception {
		String id, password;
		try {
			id = DESEncrypt.parse(r.get("number"), Constant.KeyLibrary);
			password = DESEncrypt.parse(r.get("password"), Constant.KeyLibrary);
		} catch (Exception e) {
			return answer("1", "参数错误", null);
		}
		Reader reader = reader(id);
		if (reader == null || !reader.password.equals(password))
			return answer("1", "借书证号或密码错误", null);
		UserLibrary user = new UserLibrary();
		if (CampusServer.student(id) != null)
			user.setUsername(CampusServer.student(id).get("username"));
		double fine = 0;
		List<Loan> loans = loansOf(id);
		for (Loan l : loans)
			fine += Math.max(0, -daysLeft(l)) * FINE_PER_DAY;
		user.setUserId(id);
		user.setID(id);
		user.setMaxBorrow(reader.maxBorrow);
		user.setTotalBorrow(String.valueOf(reader.pastBorrow + loans.size()));
		user.setArrearage(String.format("%.2f", fine));
		return answer("0", CampusServer.token(id, TOKEN_DAYS), user);
	}

	/** The token's loans, soonest due first; a reader without loans answers "1". */
	static synchronized Object borrowed(CampusServer.Request r) {
		String id = CampusServer.user(r.get("token"));
		if (id == null)
			return answer("2", "请重新登录", null);
		List<Loan> loans = loansOf(id);
		if (loans.isEmpty())
			return answer("1", "当前没有借阅", null);
		loans.sort(Comparator.comparing((Loan l) -> l.due));
		List<Tbook> reply = new ArrayList<>();
		for (Loan l : loans) {
			Book b = bookOf(l.barCode);
			Tbook t = new Tbook();
			t.settNum(l.barCode);
			t.setBookName(b.getBookName());
			t.setBookAuther(b.getBookAuthor());
			t.setBoorrowDate(l.borrowed.toString());
			t.setBackDate(l.due.toString());
			t.setBookArea(copyOf(b, l.barCode).bookLocation);
			t.setReBorrow(refusal(l) == null);
			t.setLeftNum((int) daysLeft(l));
			reply.add(t);
		}
		return answer("0", null, reply);
	}

	/** tNum: the copy's bar code. Renews by RENEW_DAYS, or answers "1" with the reason. */
	static synchronized Object renew(CampusServer.Request r) {
		String id = CampusServer.user(r.get("token"));
		if (id == null)
			return answer("2", "请重新登录", null);
		for (Loan l : loansOf(id))
			if (l.barCode.equals(r.get("tNum"))) {
				String refusal = refusal(l);
				if (refusal != null)
					return answer("1", refusal, null);
				l.due = l.due.plusDays(RENEW_DAYS);
				l.renewed = true;
				return answer("0", "续借成功", l.due.toString());
			}
		return answer("1", "没有这条借阅", null);
	}

	/** strSearchType title, author or keyword (title, author, publisher or digest); strText contained, any case. */
	static synchronized Object search(CampusServer.Request r) {
		String type = r.get("strSearchType"), text = r.get("strText");
		if (text == null || text.trim().isEmpty() || !List.of("title", "author", "keyword").contains(type))
			return answer("1", "参数错误", null);
		text = text.trim().toLowerCase();
		List<Tsearch> reply = new ArrayList<>();
		for (Book b : lib.books) {
			String in = type.equals("title") ? b.getBookName() : type.equals("author") ? b.getBookAuthor()
					: b.getBookName() + "\n" + b.getBookAuthor() + "\n" + b.getBookPublish() + "\n" + b.getBookDigest();
			if (in.toLowerCase().contains(text)) {
				Tsearch t = entry(b, false);
				t.setBookName((reply.size() + 1) + "." + b.getBookName());
				reply.add(t);
			}
		}
		if (reply.isEmpty())
			return answer("1", "查无此书", null);
		return answer("0", null, reply);
	}

	/** marc_no: the book with each of its copies (where it stands, on loan until when). */
	static synchronized Object detail(CampusServer.Request r) {
		for (Book b : lib.books)
			if (b.getMarc_no().equals(r.get("marc_no")))
				return answer("0", null, entry(b, true));
		return answer("1", "查无此书", null);
	}

	/** The book as the app reads it: copies and copies on the shelf counted, each copy listed if asked. */
	private static Tsearch entry(Book b, boolean withCopies) {
		Tsearch t = GSON.fromJson(GSON.toJson(b), Tsearch.class);
		List<UniqueBook> copies = new ArrayList<>();
		int left = 0;
		for (Copy c : b.copies) {
			Loan l = loanOf(c.barCode);
			UniqueBook u = new UniqueBook();
			u.setBarCode(c.barCode);
			u.setBookLocation(c.bookLocation);
			u.setBookid(b.getBookid());
			u.setBookStatus(l == null ? "在架" : "借出");
			u.setBookBackDate(l == null ? "" : l.due.toString());
			copies.add(u);
			left += l == null ? 1 : 0;
		}
		t.setBookCount(String.valueOf(b.copies.size()));
		t.setLeftNum(String.valueOf(left));
		t.setBookList(withCopies ? copies : null);
		return t;
	}

	/** Why a loan cannot be renewed today, or null. */
	private static String refusal(Loan l) {
		if (l.renewed)
			return "已续借过一次";
		if (daysLeft(l) < 0)
			return "已超期，请先还书";
		if (daysLeft(l) > RENEW_WINDOW)
			return "到期前" + RENEW_WINDOW + "天内才能续借";
		return null;
	}

	private static long daysLeft(Loan l) {
		return ChronoUnit.DAYS.between(LocalDate.now(), l.due);
	}

	private static Reader reader(String id) {
		for (Reader r : lib.readers)
			if (r.userId.equals(id))
				return r;
		return null;
	}

	private static List<Loan> loansOf(String id) {
		List<Loan> loans = new ArrayList<>();
		for (Loan l : lib.loans)
			if (l.userId.equals(id))
				loans.add(l);
		return loans;
	}

	private static Loan loanOf(String barCode) {
		for (Loan l : lib.loans)
			if (l.barCode.equals(barCode))
				return l;
		return null;
	}

	private static Book bookOf(String barCode) {
		for (Book b : lib.books)
			for (Copy c : b.copies)
				if (c.barCode.equals(barCode))
					return b;
		return null;
	}

	private static Copy copyOf(Book b, String barCode) {
		for (Copy c : b.copies)
			if (c.barCode.equals(barCode))
				return c;
		return null;
	}
}
