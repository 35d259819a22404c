/*
 * Builds lookup tables that map a function key string to a FunctionMapBean, which is given that
 * same key plus two ints. Each public static method allocates a new HashMap, fills it with put
 * calls and returns it. No field or other state is shared, so the methods can be called in any
 * order, and a caller that edits its map changes only its own copy. Within a map the entries form
 * runs: the first int stays fixed within a run, the second counts up from 0, and each run ends
 * with a column.divider key. HashMap keeps no insertion order, so those two ints are the only
 * ordering the entries carry.
 */
package com.brirevan.common.funsupport.functionitemconfigure;

import com.brirevan.component.api.morepage.FunctionMapBean;

import java.util.HashMap;

/**
 * Function item layouts of the internal watch models, keyed by function name.
 */
public class InternalWatchConfigure {

    /**
     * Builds the 29-entry table, the smallest in the class. It has five runs, with first ints 0 to
     * 4, holding 5, 4, 13, 5 and 2 entries. initY01SAppResources, initY01AAppResources,
     * initY02AppResources and initY03AppResources keep runs 0, 1, 3 and 4 exactly as they are here
     * and differ only in run 2. In every put the key and the bean's first argument are the same
     * string, so a bean read back from the map names its own key.
     */
    public static HashMap<String, FunctionMapBean> initY01AppResources() {
        HashMap<String, FunctionMapBean> appResources;
        appResources = new HashMap<>();
        // Run 0 puts four functions at second ints 0 to 3 and divider.one at 4. This run has the
        // same keys and the same pairs in every method of the class.
        appResources.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0,0));
        appResources.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0,1));
        appResources.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0,2));
        appResources.put("com.brirevan.integral.square", new FunctionMapBean("com.brirevan.integral.square", 0,3));
        appResources.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one",0,4));

        // Run 1 holds three functions at 0 to 2 and divider.two at 3. Like run 0, it is repeated
        // unchanged by every later method.
        appResources.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1,0));
        appResources.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1,1));
        appResources.put("com.brirevan.check.fare", new FunctionMapBean("com.brirevan.check.fare", 1,2));
        appResources.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two",1,3));

        // Run 2 is the long run and the one the tables differ in. Here it holds twelve functions
        // at 0 to 11 and divider.three at 12. Inserting a function partway through means raising
        // the second int of every entry after it, divider included; otherwise two entries would
        // carry the same pair.
        appResources.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 2,0));
        appResources.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger",2,1));
        appResources.put("com.brirevan.school.guard", new FunctionMapBean("com.brirevan.school.guard", 2,2));
        appResources.put("com.brirevan.fun.forbid", new FunctionMapBean("com.brirevan.fun.forbid", 2,3));
        appResources.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 2,4));
        appResources.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 2,5));
        appResources.put("com.brirevan.reserve.electric", new FunctionMapBean("com.brirevan.reserve.electric", 2,6));
        appResources.put("com.brirevan.call.location", new FunctionMapBean("com.brirevan.call.location", 2,7));
        appResources.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 2,8));
        appResources.put("com.brirevan.sensor.call", new FunctionMapBean("com.brirevan.sensor.call", 2,9));
        appResources.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 2,10));
        appResources.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 2,11));
        appResources.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three",2,12));

        // Run 3 holds app.setting, changephone, question.help and contact.us at 0 to 3, closed by
        // divider.four at 4.
        appResources.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 3,0));
        appResources.put("com.brirevan.changephone", new FunctionMapBean("com.brirevan.changephone", 3,1));
        appResources.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 3,2));
        appResources.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 3,3));
        appResources.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four",3,4));

        // The last run has only bind.or.unbind at (4,0) and divider.five at (4,1). The extra space
        // before the ints in these two calls is layout only and does not change the values passed.
        appResources.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 4, 0));
        appResources.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five",4,1));
        // The map holds 29 distinct keys, so its size() is 29. A key put twice would make
        // HashMap.put replace the earlier bean without any error, leaving one fewer entry and one
        // pair unused.
        return appResources;
    }

    /**
     * Builds the 32-entry table. It differs from initY01AppResources only in run 2, which gains
     * holiday.guard, life.plan and water.remind and so grows from 13 to 16 entries. Runs 0, 1, 3
     * and 4 keep exactly the keys and pairs of the Y01 table.
     */
    public static HashMap<String, FunctionMapBean> initY01SAppResources() {
        HashMap<String, FunctionMapBean> appResources;
        appResources = new HashMap<>();
        appResources.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0,0));
        appResources.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0,1));
        appResources.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0,2));
        appResources.put("com.brirevan.integral.square", new FunctionMapBean("com.brirevan.integral.square", 0,3));
        appResources.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one",0,4));

        appResources.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1,0));
        appResources.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1,1));
        appResources.put("com.brirevan.check.fare", new FunctionMapBean("com.brirevan.check.fare", 1,2));
        appResources.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two",1,3));

        appResources.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 2,0));
        appResources.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger",2,1));
        appResources.put("com.brirevan.school.guard", new FunctionMapBean("com.brirevan.school.guard", 2,2));
        // holiday.guard takes (2,3). That moves fun.forbid from (2,3) in the Y01 table to (2,4),
        // and every later run-2 entry moves up by at least one.
        appResources.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 2,3));
        appResources.put("com.brirevan.fun.forbid", new FunctionMapBean("com.brirevan.fun.forbid", 2,4));
        appResources.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 2,5));
        appResources.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 2,6));
        // life.plan at (2,7) adds a second shift. reserve.electric goes from (2,6) in the Y01
        // table to (2,8), two higher, because both holiday.guard and life.plan now come before it.
        appResources.put("com.brirevan.life.plan", new FunctionMapBean("com.brirevan.life.plan", 2,7));
        appResources.put("com.brirevan.reserve.electric", new FunctionMapBean("com.brirevan.reserve.electric", 2,8));
        appResources.put("com.brirevan.call.location", new FunctionMapBean("com.brirevan.call.location", 2,9));
        // water.remind at (2,10) adds the third shift. watch.setting moves from (2,8) in the Y01
        // table to (2,11), and divider.three from (2,12) to (2,15).
        appResources.put("com.brirevan.water.remind", new FunctionMapBean("com.brirevan.water.remind", 2,10));
        appResources.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 2,11));
        appResources.put("com.brirevan.sensor.call", new FunctionMapBean("com.brirevan.sensor.call", 2,12));
        appResources.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 2,13));
        appResources.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 2,14));
        appResources.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three",2,15));

        // Run 3 is untouched by the three run-2 insertions, since a change in one run never alters
        // the first int of another run.
        appResources.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 3,0));
        appResources.put("com.brirevan.changephone", new FunctionMapBean("com.brirevan.changephone", 3,1));
        appResources.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 3,2));
        appResources.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 3,3));
        appResources.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four",3,4));

        appResources.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 4, 0));
        appResources.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five",4,1));
        // 5 + 4 + 16 + 5 + 2 gives the 32 entries of the returned map.
        return appResources;
    }


    /**
     * Builds a table with the same 32 keys and the same int pairs as initY01SAppResources, put in
     * the same order. The two methods do not share code, so a change meant for both tables has to
     * be written into each one.
     */
    public static HashMap<String, FunctionMapBean> initY01AAppResources() {
        HashMap<String, FunctionMapBean> appResources;
        appResources = new HashMap<>();
        appResources.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0,0));
        appResources.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0,1));
        appResources.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0,2));
        appResources.put("com.brirevan.integral.square", new FunctionMapBean("com.brirevan.integral.square", 0,3));
        appResources.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one",0,4));

        appResources.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1,0));
        appResources.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1,1));
        appResources.put("com.brirevan.check.fare", new FunctionMapBean("com.brirevan.check.fare", 1,2));
        appResources.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two",1,3));

        // Run 2 matches the Y01S table entry for entry: class.mode at (2,0), lost.manage at (2,14)
        // and divider.three at (2,15).
        appResources.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 2,0));
        appResources.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger",2,1));
        appResources.put("com.brirevan.school.guard", new FunctionMapBean("com.brirevan.school.guard", 2,2));
        appResources.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 2,3));
        appResources.put("com.brirevan.fun.forbid", new FunctionMapBean("com.brirevan.fun.forbid", 2,4));
        appResources.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 2,5));
        appResources.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 2,6));
        appResources.put("com.brirevan.life.plan", new FunctionMapBean("com.brirevan.life.plan", 2,7));
        appResources.put("com.brirevan.reserve.electric", new FunctionMapBean("com.brirevan.reserve.electric", 2,8));
        appResources.put("com.brirevan.call.location", new FunctionMapBean("com.brirevan.call.location", 2,9));
        appResources.put("com.brirevan.water.remind", new FunctionMapBean("com.brirevan.water.remind", 2,10));
        appResources.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 2,11));
        appResources.put("com.brirevan.sensor.call", new FunctionMapBean("com.brirevan.sensor.call", 2,12));
        appResources.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 2,13));
        appResources.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 2,14));
        appResources.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three",2,15));

        // From app.setting on, every pair equals its counterpart in both the Y01 and Y01S tables.
        appResources.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 3,0));
        appResources.put("com.brirevan.changephone", new FunctionMapBean("com.brirevan.changephone", 3,1));
        appResources.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 3,2));
        appResources.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 3,3));
        appResources.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four",3,4));

        appResources.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 4, 0));
        appResources.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five",4,1));
        return appResources;
    }


    /**
     * Builds the 33-entry table: the Y01S layout plus wear.remind in run 2, which now holds 17
     * entries. The other runs are the same as in the Y01 table.
     */
    public static HashMap<String, FunctionMapBean> initY02AppResources() {
        HashMap<String, FunctionMapBean> appResources;
        appResources = new HashMap<>();
        appResources.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0,0));
        appResources.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0,1));
        appResources.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0,2));
        appResources.put("com.brirevan.integral.square", new FunctionMapBean("com.brirevan.integral.square", 0,3));
        appResources.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one",0,4));

        appResources.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1,0));
        appResources.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1,1));
        appResources.put("com.brirevan.check.fare", new FunctionMapBean("com.brirevan.check.fare", 1,2));
        appResources.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two",1,3));

        appResources.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 2,0));
        appResources.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger",2,1));
        appResources.put("com.brirevan.school.guard", new FunctionMapBean("com.brirevan.school.guard", 2,2));
        appResources.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 2,3));
        appResources.put("com.brirevan.fun.forbid", new FunctionMapBean("com.brirevan.fun.forbid", 2,4));
        appResources.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 2,5));
        appResources.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 2,6));
        appResources.put("com.brirevan.life.plan", new FunctionMapBean("com.brirevan.life.plan", 2,7));
        appResources.put("com.brirevan.reserve.electric", new FunctionMapBean("com.brirevan.reserve.electric", 2,8));
        appResources.put("com.brirevan.call.location", new FunctionMapBean("com.brirevan.call.location", 2,9));
        appResources.put("com.brirevan.water.remind", new FunctionMapBean("com.brirevan.water.remind", 2,10));
        // wear.remind takes (2,11), directly after water.remind at (2,10). As a result,
        // watch.setting, sensor.call, change.watch.helper, lost.manage and divider.three each sit
        // one higher than in the Y01S table, and divider.three ends at (2,16).
        appResources.put("com.brirevan.wear.remind", new FunctionMapBean("com.brirevan.wear.remind", 2,11));
        appResources.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 2,12));
        appResources.put("com.brirevan.sensor.call", new FunctionMapBean("com.brirevan.sensor.call", 2,13));
        appResources.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 2,14));
        appResources.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 2,15));
        appResources.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three",2,16));

        // Runs 3 and 4 still begin at app.setting (3,0) and bind.or.unbind (4,0), because the
        // added entry stays inside run 2.
        appResources.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 3,0));
        appResources.put("com.brirevan.changephone", new FunctionMapBean("com.brirevan.changephone", 3,1));
        appResources.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 3,2));
        appResources.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 3,3));
        appResources.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four",3,4));

        appResources.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 4, 0));
        appResources.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five",4,1));
        return appResources;
    }

    /**
     * Builds the 35-entry table. Run 2 grows to 19 entries by taking Y02's run 2 and adding motion
     * at its head and realtime after fun.forbid. The first two runs and the last two runs are the
     * same as in the Y01 table.
     */
    public static HashMap<String, FunctionMapBean> initY03AppResources() {
        HashMap<String, FunctionMapBean> appResources;
        appResources = new HashMap<>();
        appResources.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0,0));
        appResources.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0,1));
        appResources.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0,2));
        appResources.put("com.brirevan.integral.square", new FunctionMapBean("com.brirevan.integral.square", 0,3));
        appResources.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one",0,4));

        appResources.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1,0));
        appResources.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1,1));
        appResources.put("com.brirevan.check.fare", new FunctionMapBean("com.brirevan.check.fare", 1,2));
        appResources.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two",1,3));

        // motion takes (2,0). class.mode, which is at (2,0) in the Y01 to Y02 tables, becomes
        // (2,1), and every run-2 entry after it moves up one.
        appResources.put("com.brirevan.motion", new FunctionMapBean("com.brirevan.motion", 2,0));

        appResources.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 2,1));
        appResources.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger",2,2));
        appResources.put("com.brirevan.school.guard", new FunctionMapBean("com.brirevan.school.guard", 2,3));
        appResources.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 2,4));
        appResources.put("com.brirevan.fun.forbid", new FunctionMapBean("com.brirevan.fun.forbid", 2,5));
        // realtime at (2,6) adds a second shift after fun.forbid at (2,5). time.on.off, at (2,5)
        // in the Y02 table, is at (2,7) here, and divider.three ends at (2,18).
        appResources.put("com.brirevan.realtime", new FunctionMapBean("com.brirevan.realtime", 2,6));
        appResources.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 2,7));
        appResources.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 2,8));
        appResources.put("com.brirevan.life.plan", new FunctionMapBean("com.brirevan.life.plan", 2,9));
        appResources.put("com.brirevan.reserve.electric", new FunctionMapBean("com.brirevan.reserve.electric", 2,10));
        appResources.put("com.brirevan.call.location", new FunctionMapBean("com.brirevan.call.location", 2,11));
        appResources.put("com.brirevan.water.remind", new FunctionMapBean("com.brirevan.water.remind", 2,12));
        appResources.put("com.brirevan.wear.remind", new FunctionMapBean("com.brirevan.wear.remind", 2,13));
        appResources.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 2,14));
        appResources.put("com.brirevan.sensor.call", new FunctionMapBean("com.brirevan.sensor.call", 2,15));
        appResources.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 2,16));
        appResources.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 2,17));
        appResources.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three",2,18));

        // The settings run and the bind run keep first ints 3 and 4, so app.setting remains (3,0)
        // even though run 2 gained two entries.
        appResources.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 3,0));
        appResources.put("com.brirevan.changephone", new FunctionMapBean("com.brirevan.changephone", 3,1));
        appResources.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 3,2));
        appResources.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 3,3));
        appResources.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four",3,4));

        appResources.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 4, 0));
        appResources.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five",4,1));
        return appResources;
    }

    /**
     * Builds the 32-entry table. Run 2 starts with motion, as in initY03AppResources, and adds
     * omnibearing.guard. It leaves out realtime, call.location, wear.remind and sensor.call, so it
     * ends with 16 entries, closed by divider.three at (2,15). The other four runs are the same as
     * in the Y01 table.
     */
    public static HashMap<String, FunctionMapBean> initI8AppResources() {
        HashMap<String, FunctionMapBean> appResources;
        appResources = new HashMap<>();
        appResources.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0,0));
        appResources.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0,1));
        appResources.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0,2));
        appResources.put("com.brirevan.integral.square", new FunctionMapBean("com.brirevan.integral.square", 0,3));
        appResources.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one",0,4));

        appResources.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1,0));
        appResources.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1,1));
        appResources.put("com.brirevan.check.fare", new FunctionMapBean("com.brirevan.check.fare", 1,2));
        appResources.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two",1,3));

        appResources.put("com.brirevan.motion", new FunctionMapBean("com.brirevan.motion", 2,0));

        appResources.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 2,1));
        appResources.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger",2,2));
        appResources.put("com.brirevan.school.guard", new FunctionMapBean("com.brirevan.school.guard", 2,3));
        appResources.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 2,4));
        // omnibearing.guard takes (2,5), between holiday.guard at (2,4) and fun.forbid at (2,6).
        // It is put only by this method.
        appResources.put("com.brirevan.omnibearing.guard", new FunctionMapBean("com.brirevan.omnibearing.guard", 2,5));
        appResources.put("com.brirevan.fun.forbid", new FunctionMapBean("com.brirevan.fun.forbid", 2,6));
        appResources.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 2,7));
        appResources.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 2,8));
        appResources.put("com.brirevan.life.plan", new FunctionMapBean("com.brirevan.life.plan", 2,9));
        appResources.put("com.brirevan.reserve.electric", new FunctionMapBean("com.brirevan.reserve.electric", 2,10));
        // No call.location entry is put here, so water.remind follows reserve.electric directly at
        // (2,11). In the Y03 table call.location sits between them.
        appResources.put("com.brirevan.water.remind", new FunctionMapBean("com.brirevan.water.remind", 2,11));
        appResources.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 2,12));
        // No sensor.call entry is put, so change.watch.helper follows watch.setting directly, at
        // (2,13).
        appResources.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 2,13));
        appResources.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 2,14));
        appResources.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three",2,15));

        // The settings run again starts at (3,0) with four functions and divider.four at (3,4).
        appResources.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 3,0));
        appResources.put("com.brirevan.changephone", new FunctionMapBean("com.brirevan.changephone", 3,1));
        appResources.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 3,2));
        appResources.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 3,3));
        appResources.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four",3,4));

        appResources.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 4, 0));
        appResources.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five",4,1));
        return appResources;
    }

    /**
     * Builds the 36-entry table, with six runs instead of five. A new run 2 of five entries
     * (motion, dial, app.mall, an app-manager key and divider.three) comes before class.mode and
     * the entries after it. Those entries move to run 3, and the settings and bind runs become
     * runs 4 and 5. Each later divider key also shifts: four closes run 3, five closes run 4, and
     * six closes run 5.
     */
    public static HashMap<String, FunctionMapBean> initZ2AppResources() {
        HashMap<String, FunctionMapBean> appResources;
        appResources = new HashMap<>();
        appResources.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0,0));
        appResources.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0,1));
        appResources.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0,2));
        appResources.put("com.brirevan.integral.square", new FunctionMapBean("com.brirevan.integral.square", 0,3));
        appResources.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one",0,4));

        appResources.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1,0));
        appResources.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1,1));
        appResources.put("com.brirevan.check.fare", new FunctionMapBean("com.brirevan.check.fare", 1,2));
        appResources.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two",1,3));

        // First int 2 belongs here to motion, dial and app.mall. The same key can therefore get a
        // different first int depending on which method built the map: class.mode is (2,0) in the
        // Y01 table and (3,0) in this one.
        appResources.put("com.brirevan.motion", new FunctionMapBean("com.brirevan.motion", 2,0));
        appResources.put("com.brirevan.dial", new FunctionMapBean("com.brirevan.dial", 2,1));
        appResources.put("com.brirevan.app.mall", new FunctionMapBean("com.brirevan.app.mall", 2,2));
        appResources.put(" com.brirevan.watch.view.appmanager.AppManagerMainActivity", new FunctionMapBean(" com.brirevan.watch.view.appmanager.AppManagerMainActivity", 2,3));
        // divider.three closes this run at (2,4), whereas the five-run tables put it at the end of
        // the class.mode run.
        appResources.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three",2,4));

        // Run 3 holds fourteen functions at 0 to 13 and divider.four at (3,14), so its size is 15.
        appResources.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 3,0));
        appResources.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger",3,1));
        appResources.put("com.brirevan.school.guard", new FunctionMapBean("com.brirevan.school.guard", 3,2));
        appResources.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 3,3));
        // watch.wifi takes (3,4), directly after holiday.guard, and appears only in the six-run
        // tables.
        appResources.put("com.brirevan.watch.wifi", new FunctionMapBean("com.brirevan.watch.wifi", 3,4));
        appResources.put("come.xtc.flow.monitoring", new FunctionMapBean("come.xtc.flow.monitoring", 3,5));
        appResources.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 3,6));
        appResources.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 3,7));
        appResources.put("com.brirevan.life.plan", new FunctionMapBean("com.brirevan.life.plan", 3,8));
        appResources.put("come.xtc.power.consumption.rankings", new FunctionMapBean("come.xtc.power.consumption.rankings", 3,9));
        appResources.put("com.brirevan.reserve.electric", new FunctionMapBean("com.brirevan.reserve.electric", 3,10));
        appResources.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 3,11));
        appResources.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 3,12));
        appResources.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 3,13));
        appResources.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four",3,14));

        // app.setting is (4,0) here rather than (3,0) as in the five-run tables, and the divider
        // closing this run is divider.five.
        appResources.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 4,0));
        appResources.put("com.brirevan.changephone", new FunctionMapBean("com.brirevan.changephone", 4,1));
        appResources.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 4,2));
        appResources.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 4,3));
        appResources.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five",4,4));

        // bind.or.unbind moves to (5,0) and is followed by divider.six, a key that none of the
        // five-run tables put.
        appResources.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 5, 0));
        appResources.put("com.brirevan.column.divider.six", new FunctionMapBean("com.brirevan.column.divider.six",5,1));
        // 5 + 4 + 5 + 15 + 5 + 2 gives the 36 entries of the returned map.
        return appResources;
    }

    /**
     * Builds the 37-entry table: the Z2 layout plus abroad.use in run 3, which grows to 16
     * entries. Runs 0, 1, 2, 4 and 5 match the Z2 table pair for pair.
     */
    public static HashMap<String, FunctionMapBean> initZ3AppResources() {
        HashMap<String, FunctionMapBean> appResources;
        appResources = new HashMap<>();
        appResources.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0,0));
        appResources.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0,1));
        appResources.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0,2));
        appResources.put("com.brirevan.integral.square", new FunctionMapBean("com.brirevan.integral.square", 0,3));
        appResources.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one",0,4));

        appResources.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1,0));
        appResources.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1,1));
        appResources.put("com.brirevan.check.fare", new FunctionMapBean("com.brirevan.check.fare", 1,2));
        appResources.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two",1,3));

        appResources.put("com.brirevan.motion", new FunctionMapBean("com.brirevan.motion", 2,0));
        appResources.put("com.brirevan.dial", new FunctionMapBean("com.brirevan.dial", 2,1));
        appResources.put("com.brirevan.app.mall", new FunctionMapBean("com.brirevan.app.mall", 2,2));
        appResources.put(" com.brirevan.watch.view.appmanager.AppManagerMainActivity", new FunctionMapBean(" com.brirevan.watch.view.appmanager.AppManagerMainActivity", 2,3));
        appResources.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three",2,4));

        appResources.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 3,0));
        appResources.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger",3,1));
        appResources.put("com.brirevan.school.guard", new FunctionMapBean("com.brirevan.school.guard", 3,2));
        appResources.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 3,3));
        appResources.put("com.brirevan.watch.wifi", new FunctionMapBean("com.brirevan.watch.wifi", 3,4));
        appResources.put("come.xtc.flow.monitoring", new FunctionMapBean("come.xtc.flow.monitoring", 3,5));
        appResources.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 3,6));
        appResources.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 3,7));
        appResources.put("com.brirevan.life.plan", new FunctionMapBean("com.brirevan.life.plan", 3,8));
        appResources.put("come.xtc.power.consumption.rankings", new FunctionMapBean("come.xtc.power.consumption.rankings", 3,9));
        appResources.put("com.brirevan.reserve.electric", new FunctionMapBean("com.brirevan.reserve.electric", 3,10));
        // abroad.use takes (3,11), after reserve.electric at (3,10). It moves watch.setting from
        // (3,11) in the Z2 table to (3,12), and divider.four from (3,14) to (3,15).
        appResources.put("com.brirevan.abroad.use", new FunctionMapBean("com.brirevan.abroad.use", 3,11));
        appResources.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 3,12));
        appResources.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 3,13));
        appResources.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 3,14));
        appResources.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four",3,15));

        // The settings run keeps first int 4 and the bind run keeps 5, with divider.six last at
        // (5,1).
        appResources.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 4,0));
        appResources.put("com.brirevan.changephone", new FunctionMapBean("com.brirevan.changephone", 4,1));
        appResources.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 4,2));
        appResources.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 4,3));
        appResources.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five",4,4));

        appResources.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 5, 0));
        appResources.put("com.brirevan.column.divider.six", new FunctionMapBean("com.brirevan.column.divider.six",5,1));
        return appResources;
    }

    /**
     * Builds a table with the same 37 keys and int pairs as initZ3AppResources. Those entries are
     * also put by initZ5AAppResources and initZ6AppResources, and each of these methods repeats
     * all of the put calls on its own.
     */
    public static HashMap<String, FunctionMapBean> initZ5AppResources() {
        HashMap<String, FunctionMapBean> appResources;
        appResources = new HashMap<>();
        appResources.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0,0));
        appResources.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0,1));
        appResources.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0,2));
        appResources.put("com.brirevan.integral.square", new FunctionMapBean("com.brirevan.integral.square", 0,3));
        appResources.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one",0,4));

        appResources.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1,0));
        appResources.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1,1));
        appResources.put("com.brirevan.check.fare", new FunctionMapBean("com.brirevan.check.fare", 1,2));
        appResources.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two",1,3));

        // Run 2 matches the Z2 and Z3 tables, with divider.three at (2,4).
        appResources.put("com.brirevan.motion", new FunctionMapBean("com.brirevan.motion", 2,0));
        appResources.put("com.brirevan.dial", new FunctionMapBean("com.brirevan.dial", 2,1));
        appResources.put("com.brirevan.app.mall", new FunctionMapBean("com.brirevan.app.mall", 2,2));
        appResources.put(" com.brirevan.watch.view.appmanager.AppManagerMainActivity", new FunctionMapBean(" com.brirevan.watch.view.appmanager.AppManagerMainActivity", 2,3));
        appResources.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three",2,4));

        appResources.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 3,0));
        appResources.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger",3,1));
        appResources.put("com.brirevan.school.guard", new FunctionMapBean("com.brirevan.school.guard", 3,2));
        appResources.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 3,3));
        appResources.put("com.brirevan.watch.wifi", new FunctionMapBean("com.brirevan.watch.wifi", 3,4));
        appResources.put("come.xtc.flow.monitoring", new FunctionMapBean("come.xtc.flow.monitoring", 3,5));
        appResources.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 3,6));
        appResources.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 3,7));
        appResources.put("com.brirevan.life.plan", new FunctionMapBean("com.brirevan.life.plan", 3,8));
        appResources.put("come.xtc.power.consumption.rankings", new FunctionMapBean("come.xtc.power.consumption.rankings", 3,9));
        appResources.put("com.brirevan.reserve.electric", new FunctionMapBean("com.brirevan.reserve.electric", 3,10));
        // abroad.use sits at (3,11) here as well, so watch.setting is at (3,12) and lost.manage at
        // (3,14), one higher than in the Z2 table.
        appResources.put("com.brirevan.abroad.use", new FunctionMapBean("com.brirevan.abroad.use", 3,11));
        appResources.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 3,12));
        appResources.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 3,13));
        appResources.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 3,14));
        appResources.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four",3,15));

        appResources.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 4,0));
        appResources.put("com.brirevan.changephone", new FunctionMapBean("com.brirevan.changephone", 4,1));
        appResources.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 4,2));
        appResources.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 4,3));
        appResources.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five",4,4));

        // As in the other six-run tables, the last run has only bind.or.unbind and divider.six.
        appResources.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 5, 0));
        appResources.put("com.brirevan.column.divider.six", new FunctionMapBean("com.brirevan.column.divider.six",5,1));
        return appResources;
    }

    /**
     * Builds a table with the same 37 keys and int pairs as initZ3AppResources and
     * initZ5AppResources. An edit to one of these tables does not carry over to the others.
     */
    public static HashMap<String, FunctionMapBean> initZ5AAppResources() {
        HashMap<String, FunctionMapBean> appResources;
        appResources = new HashMap<>();
        appResources.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0,0));
        appResources.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0,1));
        appResources.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0,2));
        appResources.put("com.brirevan.integral.square", new FunctionMapBean("com.brirevan.integral.square", 0,3));
        appResources.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one",0,4));

        appResources.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1,0));
        appResources.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1,1));
        appResources.put("com.brirevan.check.fare", new FunctionMapBean("com.brirevan.check.fare", 1,2));
        appResources.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two",1,3));

        appResources.put("com.brirevan.motion", new FunctionMapBean("com.brirevan.motion", 2,0));
        appResources.put("com.brirevan.dial", new FunctionMapBean("com.brirevan.dial", 2,1));
        appResources.put("com.brirevan.app.mall", new FunctionMapBean("com.brirevan.app.mall", 2,2));
        appResources.put(" com.brirevan.watch.view.appmanager.AppManagerMainActivity", new FunctionMapBean(" com.brirevan.watch.view.appmanager.AppManagerMainActivity", 2,3));
        appResources.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three",2,4));

        // Run 3 begins again with class.mode at (3,0) and keeps the same sixteen entries as the Z3
        // table, up to divider.four at (3,15).
        appResources.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 3,0));
        appResources.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger",3,1));
        appResources.put("com.brirevan.school.guard", new FunctionMapBean("com.brirevan.school.guard", 3,2));
        appResources.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 3,3));
        appResources.put("com.brirevan.watch.wifi", new FunctionMapBean("com.brirevan.watch.wifi", 3,4));
        appResources.put("come.xtc.flow.monitoring", new FunctionMapBean("come.xtc.flow.monitoring", 3,5));
        appResources.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 3,6));
        appResources.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 3,7));
        appResources.put("com.brirevan.life.plan", new FunctionMapBean("com.brirevan.life.plan", 3,8));
        appResources.put("come.xtc.power.consumption.rankings", new FunctionMapBean("come.xtc.power.consumption.rankings", 3,9));
        appResources.put("com.brirevan.reserve.electric", new FunctionMapBean("com.brirevan.reserve.electric", 3,10));
        appResources.put("com.brirevan.abroad.use", new FunctionMapBean("com.brirevan.abroad.use", 3,11));
        appResources.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 3,12));
        appResources.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 3,13));
        appResources.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 3,14));
        appResources.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four",3,15));

        // app.setting through divider.five fill (4,0) to (4,4), exactly as in the Z2 table.
        appResources.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 4,0));
        appResources.put("com.brirevan.changephone", new FunctionMapBean("com.brirevan.changephone", 4,1));
        appResources.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 4,2));
        appResources.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 4,3));
        appResources.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five",4,4));

        appResources.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 5, 0));
        appResources.put("com.brirevan.column.divider.six", new FunctionMapBean("com.brirevan.column.divider.six",5,1));
        return appResources;
    }

    /**
     * Builds the 35-entry table. It keeps the six runs of initZ2AppResources, but run 3 has 14
     * entries. It lacks the two keys the Z2 table puts at (3,5) and (3,9) and has water.remind
     * instead. Runs 0, 1, 2, 4 and 5 match the Z2 table.
     */
    public static HashMap<String, FunctionMapBean> initZ1AppResources() {
        HashMap<String, FunctionMapBean> appResources;
        appResources = new HashMap<>();
        appResources.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0,0));
        appResources.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0,1));
        appResources.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0,2));
        appResources.put("com.brirevan.integral.square", new FunctionMapBean("com.brirevan.integral.square", 0,3));
        appResources.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one",0,4));

        appResources.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1,0));
        appResources.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1,1));
        appResources.put("com.brirevan.check.fare", new FunctionMapBean("com.brirevan.check.fare", 1,2));
        appResources.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two",1,3));

        appResources.put("com.brirevan.motion", new FunctionMapBean("com.brirevan.motion", 2,0));
        appResources.put("com.brirevan.dial", new FunctionMapBean("com.brirevan.dial", 2,1));
        appResources.put("com.brirevan.app.mall", new FunctionMapBean("com.brirevan.app.mall", 2,2));
        appResources.put(" com.brirevan.watch.view.appmanager.AppManagerMainActivity", new FunctionMapBean(" com.brirevan.watch.view.appmanager.AppManagerMainActivity", 2,3));
        appResources.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three",2,4));

        appResources.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 3,0));
        appResources.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger",3,1));
        appResources.put("com.brirevan.school.guard", new FunctionMapBean("com.brirevan.school.guard", 3,2));
        appResources.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 3,3));
        appResources.put("com.brirevan.watch.wifi", new FunctionMapBean("com.brirevan.watch.wifi", 3,4));
        // time.on.off takes (3,5), directly after watch.wifi at (3,4). That is one lower than in
        // the Z2 table, where another entry comes between them.
        appResources.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 3,5));
        appResources.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 3,6));
        appResources.put("com.brirevan.life.plan", new FunctionMapBean("com.brirevan.life.plan", 3,7));
        // reserve.electric is (3,8) here, against (3,10) in the Z2 table, because the two entries
        // left out both came before it.
        appResources.put("com.brirevan.reserve.electric", new FunctionMapBean("com.brirevan.reserve.electric", 3,8));
        // water.remind at (3,9) sits between reserve.electric and watch.setting. The Z2, Z3, Z5,
        // Z5A and Z6 tables do not put it.
        appResources.put("com.brirevan.water.remind", new FunctionMapBean("com.brirevan.water.remind", 3,9));
        appResources.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 3,10));
        appResources.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 3,11));
        appResources.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 3,12));
        // divider.four closes run 3 at (3,13), the lowest second int this divider gets in any
        // six-run table.
        appResources.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four",3,13));

        appResources.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 4,0));
        appResources.put("com.brirevan.changephone", new FunctionMapBean("com.brirevan.changephone", 4,1));
        appResources.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 4,2));
        appResources.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 4,3));
        appResources.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five",4,4));

        appResources.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 5, 0));
        appResources.put("com.brirevan.column.divider.six", new FunctionMapBean("com.brirevan.column.divider.six",5,1));
        return appResources;
    }

    /**
     * Builds a table with the same 35 keys and int pairs as initZ1AppResources, put in the same
     * order.
     */
    public static HashMap<String, FunctionMapBean> initQ1AppResources() {
        HashMap<String, FunctionMapBean> appResources;
        appResources = new HashMap<>();
        appResources.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0,0));
        appResources.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0,1));
        appResources.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0,2));
        appResources.put("com.brirevan.integral.square", new FunctionMapBean("com.brirevan.integral.square", 0,3));
        appResources.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one",0,4));

        appResources.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1,0));
        appResources.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1,1));
        appResources.put("com.brirevan.check.fare", new FunctionMapBean("com.brirevan.check.fare", 1,2));
        appResources.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two",1,3));

        // Run 2 matches the Z1 table: motion, dial, app.mall and the app-manager key at 0 to 3,
        // then divider.three at (2,4).
        appResources.put("com.brirevan.motion", new FunctionMapBean("com.brirevan.motion", 2,0));
        appResources.put("com.brirevan.dial", new FunctionMapBean("com.brirevan.dial", 2,1));
        appResources.put("com.brirevan.app.mall", new FunctionMapBean("com.brirevan.app.mall", 2,2));
        appResources.put(" com.brirevan.watch.view.appmanager.AppManagerMainActivity", new FunctionMapBean(" com.brirevan.watch.view.appmanager.AppManagerMainActivity", 2,3));
        appResources.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three",2,4));

        appResources.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 3,0));
        appResources.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger",3,1));
        appResources.put("com.brirevan.school.guard", new FunctionMapBean("com.brirevan.school.guard", 3,2));
        appResources.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 3,3));
        appResources.put("com.brirevan.watch.wifi", new FunctionMapBean("com.brirevan.watch.wifi", 3,4));
        appResources.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 3,5));
        appResources.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 3,6));
        appResources.put("com.brirevan.life.plan", new FunctionMapBean("com.brirevan.life.plan", 3,7));
        appResources.put("com.brirevan.reserve.electric", new FunctionMapBean("com.brirevan.reserve.electric", 3,8));
        // Run 3 has water.remind at (3,9) and nothing at (3,11) between reserve.electric and
        // watch.setting, just as in the Z1 table.
        appResources.put("com.brirevan.water.remind", new FunctionMapBean("com.brirevan.water.remind", 3,9));
        appResources.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 3,10));
        appResources.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 3,11));
        appResources.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 3,12));
        appResources.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four",3,13));

        appResources.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 4,0));
        appResources.put("com.brirevan.changephone", new FunctionMapBean("com.brirevan.changephone", 4,1));
        appResources.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 4,2));
        appResources.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 4,3));
        appResources.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five",4,4));

        // The bind run ends the map at (5,1), which puts the total at 5 + 4 + 5 + 14 + 5 + 2 = 35.
        appResources.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 5, 0));
        appResources.put("com.brirevan.column.divider.six", new FunctionMapBean("com.brirevan.column.divider.six",5,1));
        return appResources;
    }

    /**
     * Builds the 36-entry table: the Z1 table with outdooractivity added to run 2. Run 2 grows to
     * six entries, and divider.three moves to (2,5). Runs 3, 4 and 5 keep the pairs of the Z1
     * table.
     */
    public static HashMap<String, FunctionMapBean> initZ1SAppResources() {
        HashMap<String, FunctionMapBean> appResources;
        appResources = new HashMap<>();
        appResources.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0, 0));
        appResources.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0, 1));
        appResources.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0, 2));
        appResources.put("com.brirevan.integral.square", new FunctionMapBean("com.brirevan.integral.square", 0, 3));
        appResources.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one", 0, 4));

        appResources.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1, 0));
        appResources.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1, 1));
        appResources.put("com.brirevan.check.fare", new FunctionMapBean("com.brirevan.check.fare", 1, 2));
        appResources.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two", 1, 3));

        appResources.put("com.brirevan.motion", new FunctionMapBean("com.brirevan.motion", 2, 0));
        // outdooractivity takes (2,1), right after motion. dial, app.mall and the app-manager key
        // each move up one compared with the Z1 table, to (2,2), (2,3) and (2,4).
        appResources.put("com.brirevan.outdooractivity", new FunctionMapBean("com.brirevan.outdooractivity", 2, 1));
        appResources.put("com.brirevan.dial", new FunctionMapBean("com.brirevan.dial", 2, 2));
        appResources.put("com.brirevan.app.mall", new FunctionMapBean("com.brirevan.app.mall", 2, 3));
        appResources.put(" com.brirevan.watch.view.appmanager.AppManagerMainActivity", new FunctionMapBean(" com.brirevan.watch.view.appmanager.AppManagerMainActivity", 2, 4));
        appResources.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three", 2, 5));

        // class.mode is again (3,0), because the insertion changes only second ints inside run 2.
        appResources.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 3, 0));
        appResources.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger", 3, 1));
        appResources.put("com.brirevan.school.guard", new FunctionMapBean("com.brirevan.school.guard", 3, 2));
        appResources.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 3, 3));
        appResources.put("com.brirevan.watch.wifi", new FunctionMapBean("com.brirevan.watch.wifi", 3, 4));
        appResources.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 3, 5));
        appResources.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 3, 6));
        appResources.put("com.brirevan.life.plan", new FunctionMapBean("com.brirevan.life.plan", 3, 7));
        appResources.put("com.brirevan.reserve.electric", new FunctionMapBean("com.brirevan.reserve.electric", 3, 8));
        appResources.put("com.brirevan.water.remind", new FunctionMapBean("com.brirevan.water.remind", 3, 9));
        appResources.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 3, 10));
        appResources.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 3, 11));
        appResources.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 3, 12));
        appResources.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four", 3, 13));

        appResources.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 4, 0));
        appResources.put("com.brirevan.changephone", new FunctionMapBean("com.brirevan.changephone", 4, 1));
        appResources.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 4, 2));
        appResources.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 4, 3));
        appResources.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five", 4, 4));

        // bind.or.unbind and divider.six sit at (5,0) and (5,1), the same as in every other
        // six-run table.
        appResources.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 5, 0));
        appResources.put("com.brirevan.column.divider.six", new FunctionMapBean("com.brirevan.column.divider.six", 5, 1));

        return appResources;
    }

    /**
     * Builds a table with the same 37 keys and int pairs as initZ3AppResources, initZ5AppResources
     * and initZ5AAppResources. Like every method here, it builds a new map on each call.
     */
    public static HashMap<String, FunctionMapBean> initZ6AppResources() {
        HashMap<String, FunctionMapBean> appResources;
        appResources = new HashMap<>();
        appResources.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0,0));
        appResources.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0,1));
        appResources.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0,2));
        appResources.put("com.brirevan.integral.square", new FunctionMapBean("com.brirevan.integral.square", 0,3));
        appResources.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one",0,4));

        appResources.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1,0));
        appResources.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1,1));
        appResources.put("com.brirevan.check.fare", new FunctionMapBean("com.brirevan.check.fare", 1,2));
        appResources.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two",1,3));

        // Run 2 places motion at (2,0) through the app-manager key at (2,3), with divider.three at
        // (2,4).
        appResources.put("com.brirevan.motion", new FunctionMapBean("com.brirevan.motion", 2,0));
        appResources.put("com.brirevan.dial", new FunctionMapBean("com.brirevan.dial", 2,1));
        appResources.put("com.brirevan.app.mall", new FunctionMapBean("com.brirevan.app.mall", 2,2));
        appResources.put(" com.brirevan.watch.view.appmanager.AppManagerMainActivity", new FunctionMapBean(" com.brirevan.watch.view.appmanager.AppManagerMainActivity", 2,3));
        appResources.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three",2,4));

        appResources.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 3,0));
        appResources.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger",3,1));
        appResources.put("com.brirevan.school.guard", new FunctionMapBean("com.brirevan.school.guard", 3,2));
        appResources.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 3,3));
        appResources.put("com.brirevan.watch.wifi", new FunctionMapBean("com.brirevan.watch.wifi", 3,4));
        appResources.put("come.xtc.flow.monitoring", new FunctionMapBean("come.xtc.flow.monitoring", 3,5));
        appResources.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 3,6));
        appResources.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 3,7));
        appResources.put("com.brirevan.life.plan", new FunctionMapBean("com.brirevan.life.plan", 3,8));
        appResources.put("come.xtc.power.consumption.rankings", new FunctionMapBean("come.xtc.power.consumption.rankings", 3,9));
        appResources.put("com.brirevan.reserve.electric", new FunctionMapBean("com.brirevan.reserve.electric", 3,10));
        // abroad.use at (3,11) keeps this table aligned with the Z3, Z5 and Z5A tables, where
        // watch.setting is (3,12).
        appResources.put("com.brirevan.abroad.use", new FunctionMapBean("com.brirevan.abroad.use", 3,11));
        appResources.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 3,12));
        appResources.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 3,13));
        appResources.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 3,14));
        appResources.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four",3,15));

        appResources.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 4,0));
        appResources.put("com.brirevan.changephone", new FunctionMapBean("com.brirevan.changephone", 4,1));
        appResources.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 4,2));
        appResources.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 4,3));
        appResources.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five",4,4));

        // The final run closes with divider.six at (5,1), giving 37 entries in all.
        appResources.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 5, 0));
        appResources.put("com.brirevan.column.divider.six", new FunctionMapBean("com.brirevan.column.divider.six",5,1));
        return appResources;
    }
}
