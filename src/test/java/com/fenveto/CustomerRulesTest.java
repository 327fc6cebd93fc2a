/*
 * Checks the enum lookups and the DateUtils week helpers by calling them directly, with no
 * endpoint or table involved.
 */
package com.fenveto;

import static org.assertj.core.api.Assertions.assertThat;

import com.fenveto.enums.CustomerTypeEnum;
import com.fenveto.enums.DeclarationOfTaxEnum;
import com.fenveto.enums.YesOrNoEnum;
import com.fenveto.utils.DateUtils;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.junit.jupiter.api.Test;

/** The lookups and week rules the customer syncs and the schedules rest on. */
class CustomerRulesTest extends SyncTestBase {

    @Test
    void enumLookupsGiveNullForUnknownValues() {
        assertThat(YesOrNoEnum.getInstance("是")).isEqualTo(YesOrNoEnum.YES);
        // 否 maps to code 0, not 2.
        assertThat(YesOrNoEnum.getInstance("否").getCodeValue()).isZero();
        assertThat(YesOrNoEnum.getInstance("其他")).isNull();
        // A null text gives null rather than an exception, because each constant's text is the
        // receiver of equals.
        assertThat(YesOrNoEnum.getInstance(null)).isNull();
        assertThat(DeclarationOfTaxEnum.getInstance("仅为中国税收居民").getCodeValue()).isEqualTo(1);
        assertThat(DeclarationOfTaxEnum.getInstance("仅为非居民").getCodeValue()).isEqualTo(2);
        assertThat(DeclarationOfTaxEnum.getInstance("既是中国税收居民又是其他国家(地区)税收居民").getCodeValue()).isEqualTo(3);
        assertThat(DeclarationOfTaxEnum.getInstance("未知")).isNull();
        assertThat(CustomerTypeEnum.getInstance(1)).isEqualTo(CustomerTypeEnum.PERSON);
        assertThat(CustomerTypeEnum.getInstance(2)).isEqualTo(CustomerTypeEnum.COMPANY);
        assertThat(CustomerTypeEnum.getInstance(3)).isEqualTo(CustomerTypeEnum.PRODUCT);
        // A code outside 1 to 3 gives null, and so does null on the next line.
        assertThat(CustomerTypeEnum.getInstance(4)).isNull();
        assertThat(CustomerTypeEnum.getInstance(null)).isNull();
    }

    @Test
    void weekRules() {
        // 2026-12-18 is a Friday
        assertThat(DateUtils.isWeekFive(DateUtils.parse("2026-12-18", "yyyy-MM-dd"))).isTrue();
        // The day after the Friday is a Saturday, so isWeekFive is false.
        assertThat(DateUtils.isWeekFive(DateUtils.parse("2026-12-19", "yyyy-MM-dd"))).isFalse();
        assertThat(DateUtils.isNoWorkDay(DateUtils.parse("2026-12-18", "yyyy-MM-dd"))).isFalse();
        // A time late on the Saturday still counts as weekend, because only DAY_OF_WEEK is read.
        assertThat(DateUtils.isNoWorkDay(DateUtils.parse("2026-12-19 23:59:59", "yyyy-MM-dd HH:mm:ss"))).isTrue();
        assertThat(DateUtils.isNoWorkDay(DateUtils.parse("2026-12-20", "yyyy-MM-dd"))).isTrue();
        // The Monday after that weekend is a work day.
        assertThat(DateUtils.isNoWorkDay(DateUtils.parse("2026-12-21", "yyyy-MM-dd"))).isFalse();
        // this week's Monday (weeks run Monday to Sunday), shifted by n days
        LocalDate monday = LocalDate.parse(DateUtils.getFirDay(0));
        assertThat(monday.getDayOfWeek()).isEqualTo(DayOfWeek.MONDAY);
        // Monday falls 0 to 6 days before today, because getFirDay never picks next week's Monday.
        assertThat(ChronoUnit.DAYS.between(monday, LocalDate.now())).isBetween(0L, 6L);
        // n is added to that Monday, so -7 gives the previous week's Monday and 4 gives this
        // week's Friday.
        assertThat(DateUtils.getFirDay(-7)).isEqualTo(monday.minusDays(7).toString());
        assertThat(DateUtils.getFirDay(4)).isEqualTo(monday.plusDays(4).toString());
    }
}
