package campus;

import static campus.CampusServer.answer;
import static campus.CampusServer.data;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fendavex.ecampus.model.Student;
import com.fendavex.ecampus.utils.Constant;
import com.fendavex.ecampus.utils.DESEncrypt;
import com.google.gson.reflect.TypeToken;

/**
 * Stand-in for the teaching system's interface (teachsystem/login, getscore, getcredit) and for the dorm network's
 * (China Tietong) usage query railcom/getresidue. Students and passwords come from students.json, scores from
 * scores.json, dorm-network accounts from railcom.json.
 */
public class TeachApi {

	static class Score {
		String xn, xq, cj, bkcj, jd;
		float cxcj, xf;
		Map<String, String> topen;
	}

	static class Usage {
		String outFlow, inFlow;
		int minutes;
	}

	static class Railcom {
		String username, password;
		Usage used;// the open month so far
		Map<String, Usage> history;// earlier months, "yyyy-M"
	}

	static final int TOKEN_DAYS = 7;

	static void register() {
		CampusServer.route("teachsystem/login", TeachApi::login);
		CampusServer.route("teachsystem/getscore", TeachApi::scores);
		CampusServer.route("teachsystem/getcredit", TeachApi::credits);
		CampusServer.route("railcom/getresidue", TeachApi::residue);
	}

	/** userId and password DES-encrypted with the app's KeyTeach; a wrong pair answers "600" (log in again). */
	static Object login(CampusServer.Request r) throws Exception {
		String id, password;
		try {
			id = DESEncrypt.parse(r.get("userId"), Constant.KeyTeach);
			password = DESEncrypt.parse(r.get("password"), Constant.KeyTeach);
		} catch (Exception e) {
			return answer("1", "参数错误", null);
		}
		if (!"1".equals(r.get("status")))
			return answer("1", "参数错误", null);
		Map<String, String> s = CampusServer.student(id);
		if (s != null && s.get("password").equals(password))
			return answer("0", CampusServer.token(id, TOKEN_DAYS), CampusServer.GSON.fromJson(CampusServer.GSON.toJson(s), Student.class));
		return answer("600", "学号或密码错误", null);
	}

	/** All years' scores of the token's student, oldest term first. */
	static Object scores(CampusServer.Request r) throws Exception {
		String id = CampusServer.user(r.get("token"));
		if (id == null)
			return answer("600", "token失效", null);
		return answer("0", null, scoresOf(id));
	}

	/** Credits worked out from the scores: taken, passed, not yet passed, retaken. */
	static Object credits(CampusServer.Request r) throws Exception {
		String id = CampusServer.user(r.get("token"));
		if (id == null)
			return answer("600", "token失效", null);
		float taken = 0, passed = 0, failed = 0, retaken = 0;
		for (Score s : scoresOf(id)) {
			taken += s.xf;
			if (passed(s))
				passed += s.xf;
			else
				failed += s.xf;
			if (s.cxcj > 0)
				retaken += s.xf;
		}
		Map<String, Object> credit = new LinkedHashMap<>();
		credit.put("sxxf", taken);
		credit.put("hdxf", passed);
		credit.put("zkwtgxf", failed);
		credit.put("cxxf", retaken);
		return answer("0", null, credit);
	}

	static List<Score> scoresOf(String id) throws Exception {
		Map<String, List<Score>> all = data("scores.json", new TypeToken<Map<String, List<Score>>>() {
		}.getType());
		List<Score> list = new ArrayList<>(all.getOrDefault(id, new ArrayList<>()));
		list.sort(Comparator.comparing(s -> s.xn + s.xq));
		return list;
	}

	/** Passed: the best numeric mark of cj, bkcj and cxcj is 60 or more, or cj is a passing grade word. */
	static boolean passed(Score s) {
		if (!s.cj.matches("[0-9.]+") && !"不及格".equals(s.cj) && !"缺考".equals(s.cj))
			return true;
		float best = s.cxcj;
		for (String mark : new String[] { s.cj, s.bkcj })
			if (mark != null && mark.matches("[0-9.]+"))
				best = Math.max(best, Float.parseFloat(mark));
		return best >= 60;
	}

	/** The dorm-network use of the month years/months: the open month's counters or an earlier month's. */
	static Object residue(CampusServer.Request r) throws Exception {
		List<Railcom> accounts = data("railcom.json", new TypeToken<List<Railcom>>() {
		}.getType());
		for (Railcom a : accounts) {
			if (!a.username.equals(r.get("username")) || !a.password.equals(r.get("password")))
				continue;
			Calendar now = Calendar.getInstance();
			String month = r.get("years") + "-" + r.get("months");
			Usage u = month.equals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1)) ? a.used : a.history.get(month);
			if (u == null)
				return answer("1", "没有该月的记录", null);
			Map<String, String> detail = new LinkedHashMap<>();
			detail.put("outFlow", u.outFlow);
			detail.put("inFlow", u.inFlow);
			detail.put("timeLength", u.minutes / 60 + "小时" + u.minutes % 60 + "分");
			return answer("0", null, detail);
		}
		return answer("1", "账号或密码错误", null);
	}
}
