/*
 * Tests room booking, coop orders with their pay code, and the lists behind the booking form, all
 * against TestServer. The slots helper builds one room code and eight 15-minute schedule rows per
 * room, and the order helper wraps comma-joined schedule ids in a RentOrder. Availability is then
 * read back through HouseScheduleRepository as orders are booked and deleted, so within a test the
 * order of the calls matters. The coop test chains clinic setup, order creation and the pay code
 * to the patient order it yields.
 */
package com.norvatec.multipoint.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.data.bean.CoopOrder;
import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.data.bean.Disease;
import com.norvatec.multipoint.data.bean.HouseEndSchedule;
import com.norvatec.multipoint.data.bean.HouseSchedule;
import com.norvatec.multipoint.data.bean.PatientOrder;
import com.norvatec.multipoint.data.bean.RentOrder;
import com.norvatec.multipoint.utils.rx.RxException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.TestServer;

/** Room availability follows the orders that hold the slots; coop orders lead to a pay code. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    private static final String DATE = "2030-01-07";
    /**
     * Eight starts 15 minutes apart, 09:00 to 10:45; slots() makes one schedule row per entry, so
     * index i of a room's id array is the slot at TIMES[i].
     */
    private static final String[] TIMES = {"09:00", "09:15", "09:30", "09:45", "10:00", "10:15", "10:30", "10:45"};

    @BeforeClass
    public static void server() {
        TestServer.ensure();
    }

    @Test
    public void availabilityFollowsTheOrdersThatHoldTheSlots() throws Exception {
        long clinic = TestServer.add("multiPointCloudClinic", "{\"name\":\"云诊室\",\"clinicType\":1}").getLongValue("id");
        int dentist = TestServer.add("multiPointDentist", "{\"name\":\"租室医生\",\"role\":1}").getIntValue("id");
        String[] roomA = slots(clinic, 801, "A01");
        String[] roomB = slots(clinic, 802, "B01");
        HouseScheduleRepository schedules = new HouseScheduleRepository();
        RentOrderRepository orders = new RentOrderRepository();
        // Both rooms are free at 09:00, so two are available.
        assertEquals(Integer.valueOf(2), summaryAt(clinic, "09:00"));

        // Two slots, 09:00 and 09:15, give 09:00-09:30: the end is the last slot's start plus 15
        // minutes.
        RentOrder booked = orders.book(order(dentist, clinic, roomA[0] + "," + roomA[1])).blockingFirst();
        assertEquals(DATE + " 09:00-09:30", booked.getDate() + " " + booked.getStartTime() + "-" + booked.getEndTime());
        // Room A is held at 09:00, leaving one room.
        assertEquals(Integer.valueOf(1), summaryAt(clinic, "09:00"));
        // 09:00 is still offered as a start time because room B is free.
        assertTrue(schedules.queryStart(null, clinic, DATE).blockingFirst().contains("09:00"));
        // queryEnd, from 09:00, maps each end time to the rooms that can hold every slot up to it;
        // for 09:30 only B01 qualifies.
        List<HouseEndSchedule> ends = schedules.queryEnd(null, clinic, DATE, "09:00").blockingFirst().get("09:30");
        assertEquals(Collections.singletonList("B01"), roomNames(ends));
        // The room's entry carries its 09:00 and 09:15 schedule ids comma-joined, the same format
        // book() takes.
        assertEquals(roomB[0] + "," + roomB[1], ends.get(0).getScheduleIds());
        // Passing the booked order's id makes that order's own slots count as free, so A01 is
        // listed again next to B01.
        assertEquals(Arrays.asList("A01", "B01"), roomNames(schedules.queryEnd(booked.getId(), clinic, DATE, "09:00").blockingFirst().get("09:30")));

        // roomA[1] is the 09:15 slot the first order already holds, so the booking fails with
        // 1003; the count of three below shows nothing was stored.
        RxException taken = assertThrows(RxException.class, () -> orders.book(order(dentist, clinic, roomA[1])).blockingFirst());
        assertEquals(1003, taken.getCode());

        // Room A's 09:30 and 09:45 slots, then room B's first four slots, 09:00 to 09:45.
        orders.book(order(dentist, clinic, roomA[2] + "," + roomA[3])).blockingFirst();
        orders.book(order(dentist, clinic, String.join(",", Arrays.copyOf(roomB, 4)))).blockingFirst();
        // For this clinic and date, the full map holds just 09:00.
        LinkedHashMap<String, List<String>> full = schedules.queryFull(Collections.singleton(clinic), Collections.singleton(DATE)).blockingFirst();
        assertEquals(Collections.singletonList("09:00"), full.get(DATE));
        // Three orders in 2030-01: the refused booking is not among them.
        assertEquals(Long.valueOf(3), orders.count("2030-01", dentist).blockingFirst());
        // Offset 0, limit 2, with the latest start first, so 09:30 comes before 09:00.
        List<RentOrder> listed = orders.query(dentist, "2030-01", 0, 2).blockingFirst();
        assertEquals(Arrays.asList("09:30", "09:00"), Arrays.asList(listed.get(0).getStartTime(), listed.get(1).getStartTime()));

        // Deleting the first order frees room A at 09:00; room B is still held, so one is
        // available again and the full map is empty.
        orders.del(booked.getId()).blockingFirst();
        assertEquals(Integer.valueOf(1), summaryAt(clinic, "09:00"));
        assertTrue(schedules.queryFull(Collections.singleton(clinic), Collections.singleton(DATE)).blockingFirst().isEmpty());
    }

    @Test
    public void coopOrderComesBackNestedAndItsPayCodeMakesAPatientOrder() throws Exception {
        long clinicId = TestServer.add("multiPointCloudClinic", "{\"name\":\"合作诊所\",\"clinicType\":2}").getLongValue("id");
        TestServer.add("multiPointCoopClinicRoom", "{\"name\":\"种植室\",\"multiPointCloudClinicId\":" + clinicId
                + ",\"multiPointConsultingRoomId\":901,\"roomType\":2,\"depositPrice\":100.0}");
        long shop = TestServer.add("multiPointLocationShop", "{\"name\":\"商圈\",\"aid\":1}").getLongValue("id");
        TestServer.add("multiPointClinicLocationShopMapping", "{\"multiPointCloudClinicId\":" + clinicId + ",\"multiPointLocationShopId\":" + shop + "}");
        ClinicRepository clinics = new ClinicRepository();
        // The coop clinic cannot take coop orders until a merchant info row with status 3 is
        // linked to it.
        assertFalse(clinics.get(clinicId).blockingFirst().canBookCoopOrder());
        TestServer.add("multiPointClinicMerchantInfo", "{\"multiPointCloudClinicId\":" + clinicId + ",\"status\":3}");
        Clinic clinic = clinics.get(clinicId).blockingFirst();
        assertTrue(clinic.canBookCoopOrder());
        // Shop ids come from the clinic-to-shop mapping rows.
        assertEquals(Collections.singletonList((int) shop), clinic.getShopIds());

        CoopOrder order = new CoopOrder();
        order.setDentist(TestServer.add("multiPointDentist", "{\"name\":\"合作医生\",\"role\":1}").toJavaObject(Dentist.class));
        order.setCoopClinicRoom(clinic.getCoopClinicRooms().get(0));
        order.setDiseaseModel(TestServer.add("multiPointDisease", "{\"name\":\"种植\"}").toJavaObject(Disease.class));
        order.setOrderStatus(0);
        order.setOrderDate("2030-01-08 09:00:00");
        order.setPatientName("患者");
        order.setDepositPrice(100.0);
        CoopOrderRepository coopOrders = new CoopOrderRepository();
        // The id from add is copied onto the local order so that get, count and the pay code refer
        // to the stored record.
        order.setId(coopOrders.add(order).blockingFirst().getId());
        // get returns the clinic and the coop room as nested objects, and the server sets an order
        // number that starts with "C".
        CoopOrder stored = coopOrders.get(order.getId()).blockingFirst();
        assertEquals("合作诊所", stored.getClinic().getName());
        assertEquals(Double.valueOf(100.0), stored.getCoopClinicRoom().getDepositPrice());
        assertTrue(stored.getOrderNo().startsWith("C"));
        // The count for 2030-01 is 0 even though the order is dated 2030-01-08.
        assertEquals(Long.valueOf(0), coopOrders.count("2030-01", order.getDentist().getId()).blockingFirst());

        PatientOrderRepository patientOrders = new PatientOrderRepository();
        // The pay code map carries a "qrCode" URL; the file behind it must begin with the PNG
        // signature bytes.
        Map<String, String> payCode = patientOrders.getPayCode(order, 88.0).blockingFirst();
        byte[] png = TestServer.get(payCode.get("qrCode"));
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        // Asking for the pay code leaves a patient order tied to the coop order, priced at the
        // 88.0 asked, not the 100.0 deposit, with status 0.
        PatientOrder patientOrder = patientOrders.queryByCoopOrderId(order.getId()).blockingFirst().get(0);
        assertEquals(Double.valueOf(88.0), patientOrder.getTotalPrice());
        assertEquals(Integer.valueOf(0), patientOrder.getOrderStatus());
    }

    @Test
    public void bookingFormListsComeFromTheData() throws Exception {
        // A three-level disease tree: root, group under root, leaf under group.
        long root = TestServer.add("multiPointDisease", "{\"name\":\"测试根\"}").getLongValue("id");
        long group = TestServer.add("multiPointDisease", "{\"name\":\"测试类\",\"parentId\":" + root + "}").getLongValue("id");
        int leaf = TestServer.add("multiPointDisease", "{\"name\":\"测试病\",\"parentId\":" + group + "}").getIntValue("id");
        // query nests its result by root name, then group name, down to the leaf diseases.
        List<Disease> diseases = new DiseaseRepository().query().blockingFirst().get("测试根").get("测试类");
        assertEquals(Integer.valueOf(leaf), diseases.get(0).getId());

        ToolkitRepository toolkits = new ToolkitRepository();
        // exits stays false until a toolkit row names the leaf disease.
        assertFalse(toolkits.exits(leaf).blockingFirst());
        TestServer.add("multiPointToolkit", "{\"name\":\"种植工具盒\",\"model\":\"T1\",\"priority\":1,\"multiPointDiseaseId\":" + leaf + "}");
        assertTrue(toolkits.exits(leaf).blockingFirst());
        assertEquals("种植工具盒", toolkits.query(leaf).blockingFirst().get(0).getName());

        TestServer.add("multiPointChannel", "{\"name\":\"测试渠道\"}");
        // anyMatch keeps the check independent of any other channel rows on the server.
        assertTrue(new ChannelRepository().query().blockingFirst().stream().anyMatch(c -> "测试渠道".equals(c.getName())));

        Dentist dentist = TestServer.add("multiPointDentist", "{\"name\":\"改名前\",\"role\":1,\"userId\":990201}").toJavaObject(Dentist.class);
        dentist.setName("改名后");
        DentistRepository dentists = new DentistRepository();
        // After mod, a fresh queryById must show the new name.
        dentists.mod(dentist).blockingFirst();
        assertEquals("改名后", dentists.queryById(dentist.getId()).blockingFirst().getName());
        TestServer.add("multiPointDentistMerchantInfo", "{\"name\":\"签约\",\"status\":3,\"multiPointDentistId\":" + dentist.getId() + "}");
        assertEquals(Integer.valueOf(3), new DentistMerchantInfoRepository().queryByDentistId(dentist.getId()).blockingFirst().get(0).getStatus());
    }

    /** Eight 15-minute slots of one room on DATE; answers their ids. */
    private static String[] slots(long clinic, int room, String code) throws Exception {
        // The room code row comes first because every schedule row points at its id as well as at
        // the clinic and room.
        long roomCode = TestServer.add("multiPointRoomCode", "{\"roomCode\":\"" + code + "\",\"multiPointCloudClinicId\":" + clinic
                + ",\"multiPointConsultingRoomId\":" + room + "}").getLongValue("id");
        String[] ids = new String[TIMES.length];
        for (int i = 0; i < TIMES.length; i++) {
            ids[i] = TestServer.add("multiPointHouseSchedule", "{\"multiPointCloudClinicId\":" + clinic + ",\"multiPointConsultingRoomId\":"
                    + room + ",\"multiPointRoomCodeId\":" + roomCode + ",\"date\":\"" + DATE + "\",\"time\":\"" + TIMES[i] + "\"}").getString("id");
        }
        return ids;
    }

    private static RentOrder order(int dentist, long clinic, String scheduleIds) {
        RentOrder order = new RentOrder();
        order.setDentistId(dentist);
        order.setCloudClinicId(clinic);
        order.setScheduleIds(scheduleIds);
        return order;
    }

    private static Integer summaryAt(long clinic, String time) {
        // The summary covers this clinic from DATE to DATE; the helper answers the available count
        // at the given time, or null when no row has it.
        for (HouseSchedule schedule : new HouseScheduleRepository().querySummary(clinic, null, DATE, DATE).blockingFirst()) {
            if (time.equals(schedule.getTime())) {
                return schedule.getAvailableCnt();
            }
        }
        return null;
    }

    private static List<String> roomNames(List<HouseEndSchedule> ends) {
        String[] names = new String[ends.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ends.get(i).getRoomCodeName();
        }
        // Sorted so that comparisons do not depend on the order the server lists rooms in.
        Arrays.sort(names);
        return Arrays.asList(names);
    }
}
