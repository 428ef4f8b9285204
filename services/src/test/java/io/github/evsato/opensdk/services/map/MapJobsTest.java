/*
 * Drives the map client's listing and lookup calls against the cloud that StandInCloud provides,
 * and checks the ids, names and values that come back. Each test builds a request with its
 * builder, sends it through client.map(), and reduces the response's data to one field with the
 * shared each helper, which the other map tests import as well. Paging is checked two ways: one
 * page picked by number and size, and a paginator that must walk every page from the first. An id
 * the cloud does not hold must end in ClientException.
 */
package io.github.evsato.opensdk.services.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.github.evsato.opensdk.core.model.ClientException;
import io.github.evsato.opensdk.services.StandInCloud;
import io.github.evsato.opensdk.services.map.model.ExportNavPointsRequest;
import io.github.evsato.opensdk.services.map.model.GetChargingStationsRequest;
import io.github.evsato.opensdk.services.map.model.GetMapEditionRequest;
import io.github.evsato.opensdk.services.map.model.ListEditionsBatchRequest;
import io.github.evsato.opensdk.services.map.model.ListMapEditionsRequest;
import io.github.evsato.opensdk.services.map.model.ListMapsRequest;
import io.github.evsato.opensdk.services.map.model.ListMapsResponse;
import io.github.evsato.opensdk.services.map.model.MapEdition;
import io.github.evsato.opensdk.services.map.model.MapItem;
import io.github.evsato.opensdk.services.map.model.MapPoint;

import java.util.List;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.Test;

class MapJobsTest extends StandInCloud {

    /**
     * Streams any Iterable in order and not in parallel, and collects one field of each item into
     * a list, so a page's data() and a paginator's items() compare the same way against List.of.
     */
    static <T, R> List<R> each(Iterable<T> items, java.util.function.Function<T, R> field) {
        return StreamSupport.stream(items.spliterator(), false).map(field).toList();
    }

    @Test
    void listMapsPagesAndPaginatorCrossesPages() {
        // Three maps at two per page put map-001 and map-002 on page 1 and only map-003 on page 2,
        // while total still counts all three.
        ListMapsResponse page = client.map().listMaps(ListMapsRequest.builder().pageNum(2).pageSize(2).build());
        assertEquals(List.of("map-003"), each(page.data(), MapItem::id));
        assertEquals(3L, page.total());
        // No pageNum is set, so the paginator starts at page 1 and must join both pages, two maps
        // then one, into a single sequence.
        assertEquals(List.of("map-001", "map-002", "map-003"),
                each(client.map().listMapsPaginator(ListMapsRequest.builder().pageSize(2).build()).items(), MapItem::id));
        // The filters combine: of the two ids asked for, only map-002 also has the indoor
        // classify, so one map is left.
        assertEquals(List.of("map-002"), each(client.map().listMaps(
                ListMapsRequest.builder().ids(List.of("map-002", "map-003")).classify("indoor").build()).data(), MapItem::id));
    }

    @Test
    void listEditionsOfAMap() {
        assertEquals(List.of("ed-001", "ed-002"), each(client.map().listEditions(
                ListMapEditionsRequest.builder().mapId("map-001").build()).data(), MapEdition::id));
    }

    @Test
    void getEditionBindsTheEdition() {
        MapEdition edition = client.map().getEdition(GetMapEditionRequest.builder().editionId("ed-001").build()).edition();
        assertEquals("Lobby", edition.mapName());
        // Compared against an Integer, so the bound floor value must come back as a whole number
        // and not as a Long or Double.
        assertEquals(1, edition.bim().get("floor"));
    }

    @Test
    void listEditionsBatchKeepsTheAskedOrder() {
        // The ids are asked for as ed-003 then ed-001, and the result must keep that order rather
        // than sort it.
        assertEquals(List.of("ed-003", "ed-001"), each(client.map().listEditionsBatch(
                ListEditionsBatchRequest.builder().ids(List.of("ed-003", "ed-001")).build()).data(), MapEdition::id));
    }

    @Test
    void getChargingStationsOfAnEdition() {
        List<MapPoint> stations = client.map().getChargingStations(
                GetChargingStationsRequest.builder().editionId("ed-001").build()).data();
        assertEquals(List.of("Dock 1", "Dock 2"), each(stations, MapPoint::name));
        assertEquals(8.0, stations.get(1).position().get("x"));
    }

    @Test
    void exportNavPointsGivesTheFileAddress() {
        assertEquals("https://files.example/ed-001/nav-points.csv", client.map().exportNavPoints(
                ExportNavPointsRequest.builder().editionId("ed-001").build()).url());
    }

    @Test
    void somethingTheCloudDoesNotHoldIsAClientException() {
        // Both a single lookup and a list call must fail the same way when their id is unknown.
        assertThrows(ClientException.class,
                () -> client.map().getEdition(GetMapEditionRequest.builder().editionId("ed-404").build()));
        assertThrows(ClientException.class,
                () -> client.map().listEditions(ListMapEditionsRequest.builder().mapId("map-404").build()));
    }
}
