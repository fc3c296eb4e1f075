package campus;

import static campus.CampusServer.answer;
import static campus.CampusServer.data;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.fendavex.ecampus.utils.CoursesUtils;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

/**
 * Stand-in for the teaching system's course paths (teachsystem/getcourses, teachsystem/getrecommendcourse) and the
 * free-classroom query room/getroom. Courses, the classes that take them, each student's class, the buildings' rooms
 * and the term start dates come from courses.json; class names follow the app's CoursesUtils.COLLEGE_NAME.
 */
public class CourseApi {

	static class Course {
		String id, courseName, property, teacherName, location, tk, xn, xq;
		int weekday, courseBegin, courseEnd, weekBegin, weekEnd;
		List<String> classes;
	}

	static class Data {
		List<String> termStarts;// "MM-dd", a term begins on that day every year
		Map<String, int[]> buildings;// letter -> {floors, rooms per floor}
		Map<String, String> studentClass;// userId -> class name
		List<Course> courses;
	}

	static void register() {
		CampusServer.route("teachsystem/getcourses", CourseApi::courses);
		CampusServer.route("teachsystem/getrecommendcourse", CourseApi::search);
		CampusServer.route("room/getroom", CourseApi::freeRooms);
	}

	static Data load() throws Exception {
		return data("courses.json", Data.class);
	}

	/** The courses of the token's student (by class), and the teaching week in detail. */
	static Object courses(CampusServer.Request r) throws Exception {
		String id = CampusServer.user(r.get("token"));
		if (id == null)
			return answer("600", "token失效", null);
		Data d = load();
		String cls = d.studentClass.get(id);
		return answer("0", String.valueOf(week(d)), select(d, c -> c.classes.contains(cls)));
	}

	/** flag 612: keyword in course or teacher name; 611: a classroom's courses; 610: a class's courses. */
	static Object search(CampusServer.Request r) throws Exception {
		Data d = load();
		String flag = r.get("flag");
		if ("612".equals(flag)) {
			String key = r.get("search") == null ? "" : r.get("search").trim();
			if (key.isEmpty())
				return answer("1", "关键字为空", null);
			return answer("0", null, select(d, c -> c.courseName.contains(key) || c.teacherName.contains(key)));
		}
		if ("611".equals(flag) && r.get("location") != null)
			return answer("0", null, select(d, c -> c.location.equals(r.get("location").trim())));
		if ("610".equals(flag)) {
			Map<String, Map<String, List<String>>> colleges = CampusServer.GSON.fromJson(CoursesUtils.COLLEGE_NAME,
					new TypeToken<Map<String, Map<String, List<String>>>>() {
					}.getType());
			String cls = r.get("classname");
			Map<String, List<String>> majors = colleges.get(r.get("college"));
			if (majors == null || majors.get(r.get("major")) == null || !majors.get(r.get("major")).contains(cls))
				return answer("1", "没有这个班级", null);
			return answer("0", null, select(d, c -> c.classes.contains(cls)));
		}
		return answer("1", "参数错误", null);
	}

	/**
	 * The rooms of building type (e.g. "A101") that no course uses on day xingqi (1 = Monday) in the periods of the
	 * block that starts at timeZone (1-2, 3-5, 6-8, 9-10, 11-13).
	 */
	static Object freeRooms(CampusServer.Request r) throws Exception {
		Data d = load();
		int[] size = d.buildings.get(r.get("type"));
		int begin, day;
		try {
			begin = Integer.parseInt(r.get("timeZone"));
			day = Integer.parseInt(r.get("xingqi"));
		} catch (NumberFormatException e) {
			return answer("1", "参数错误", null);
		}
		int end = begin == 1 ? 2 : begin == 3 ? 5 : begin == 6 ? 8 : begin == 9 ? 10 : begin == 11 ? 13 : 0;
		if (size == null || end == 0 || day < 1 || day > 7)
			return answer("1", "参数错误", null);
		String building = "公共教学楼" + r.get("type") + "座";
		List<Map<String, String>> rooms = new ArrayList<>();
		for (int floor = 1; floor <= size[0]; floor++)
			for (int n = 1; n <= size[1]; n++) {
				String room = String.valueOf(floor * 100 + n);
				boolean used = false;
				for (Course c : d.courses)
					used |= c.weekday == day && c.location.equals(building + room) && c.courseBegin <= end && c.courseEnd >= begin;
				if (!used)
					rooms.add(Map.of("name", r.get("type") + room));
			}
		return answer("0", null, rooms);
	}

	/** Courses as the app's Tcourse reads them (without the classes that take them). */
	static List<JsonObject> select(Data d, Predicate<Course> p) {
		List<JsonObject> list = new ArrayList<>();
		for (Course c : d.courses)
			if (p.test(c)) {
				JsonObject o = CampusServer.GSON.toJsonTree(c).getAsJsonObject();
				o.remove("classes");
				list.add(o);
			}
		return list;
	}

	/** The teaching week today: weeks since the Monday of the latest term start, the first week being 1. */
	static int week(Data d) {
		LocalDate today = LocalDate.now(), start = null;
		for (int year = today.getYear(); start == null; year--)
			for (String s : d.termStarts) {
				LocalDate t = LocalDate.parse(year + "-" + s);
				if (!t.isAfter(today) && (start == null || t.isAfter(start)))
					start = t;
			}
		return (int) (ChronoUnit.DAYS.between(start.with(DayOfWeek.MONDAY), today) / 7 + 1);
	}
}
