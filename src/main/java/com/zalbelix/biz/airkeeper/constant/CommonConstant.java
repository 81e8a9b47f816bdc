package com.zalbelix.biz.airkeeper.constant;

import com.zalbelix.biz.airkeeper.R;

/**
 * Shared constants of the scene screens.
 */
public class CommonConstant {

    /**
     * Scene card backgrounds, indexed by ScenesBean.getId() (scene ids 0..19, see SceneEnum):
     * SCENES_IMAGE_BG_S for the small cards of the lists, SCENES_IMAGE_BG_Big for the header of a
     * scene's detail screen.
     */
    public static final int[] SCENES_IMAGE_BG_S = {
            R.mipmap.index_home_bg, R.mipmap.index_home_bg, R.mipmap.index_home_bg, R.mipmap.index_home_bg,
            R.mipmap.index_home_bg, R.mipmap.index_home_bg, R.mipmap.index_home_bg, R.mipmap.index_home_bg,
            R.mipmap.index_home_bg, R.mipmap.index_home_bg, R.mipmap.index_home_bg, R.mipmap.index_home_bg,
            R.mipmap.index_home_bg, R.mipmap.index_home_bg, R.mipmap.index_home_bg, R.mipmap.index_home_bg,
            R.mipmap.index_home_bg, R.mipmap.index_home_bg, R.mipmap.index_home_bg, R.mipmap.index_home_bg
    };

    public static final int[] SCENES_IMAGE_BG_Big = {
            R.mipmap.index_company_bg, R.mipmap.index_company_bg, R.mipmap.index_company_bg, R.mipmap.index_company_bg,
            R.mipmap.index_company_bg, R.mipmap.index_company_bg, R.mipmap.index_company_bg, R.mipmap.index_company_bg,
            R.mipmap.index_company_bg, R.mipmap.index_company_bg, R.mipmap.index_company_bg, R.mipmap.index_company_bg,
            R.mipmap.index_company_bg, R.mipmap.index_company_bg, R.mipmap.index_company_bg, R.mipmap.index_company_bg,
            R.mipmap.index_company_bg, R.mipmap.index_company_bg, R.mipmap.index_company_bg, R.mipmap.index_company_bg
    };

    /**
     * Trigger of a custom scene, stored as CustomScenesInfo.sceneType. The values follow SceneEnum:
     * 1 time, 2 weather, 3 location, 9 manual; 0 is no condition chosen yet.
     */
    public enum Condition {
        DEFAULT(0),
        TimeCondition(1),
        WeatherCondition(2),
        LocationCondition(3),
        Hand(9);

        private final int condition;

        Condition(int condition) {
            this.condition = condition;
        }

        public int getCondition() {
            return condition;
        }

        /**
         * The condition with that sceneType, DEFAULT for an unknown one.
         */
        public static Condition getConditions(int condition) {
            for (Condition c : values()) {
                if (c.condition == condition) {
                    return c;
                }
            }
            return DEFAULT;
        }
    }
}
