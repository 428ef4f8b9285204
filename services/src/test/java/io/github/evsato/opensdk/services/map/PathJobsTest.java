/*
 * Exercises the two path clients under client.map(), topoPath() and navPath(), which share one
 * shape. Each offers a paged list of path items keyed by uuid, a lookup of one edition of a path
 * by uuid plus map edition, and a list of a path's versions within a map. Each also fetches point
 * details, either one at a time or as a batch. Item uuids (tp-, np-) are kept apart from edition
 * ids (tpe-, npe-), and each call is checked for the kind it returns. Batch calls must return
 * details in the order the ids were given.
 */
package io.github.evsato.opensdk.services.map;

import static io.github.evsato.opensdk.services.map.MapJobsTest.each;
import static org.junit.jupiter.api.Assertions.assertEquals;

import io.github.evsato.opensdk.services.StandInCloud;
import io.github.evsato.opensdk.services.map.model.GetNavPathAllPathByEditionRequest;
import io.github.evsato.opensdk.services.map.model.GetNavPathByUuidRequest;
import io.github.evsato.opensdk.services.map.model.GetNavPathPointsRequest;
import io.github.evsato.opensdk.services.map.model.GetTopoPathByUuidRequest;
import io.github.evsato.opensdk.services.map.model.GetTopoPathPointsRequest;
import io.github.evsato.opensdk.services.map.model.ListNavPathPointsRequest;
import io.github.evsato.opensdk.services.map.model.ListNavPathVersionsRequest;
import io.github.evsato.opensdk.services.map.model.ListNavPathsRequest;
import io.github.evsato.opensdk.services.map.model.ListTopoPathPointsRequest;
import io.github.evsato.opensdk.services.map.model.ListTopoPathVersionsRequest;
import io.github.evsato.opensdk.services.map.model.ListTopoPathsRequest;
import io.github.evsato.opensdk.services.map.model.NavPathDetail;
import io.github.evsato.opensdk.services.map.model.NavPathEdition;
import io.github.evsato.opensdk.services.map.model.NavPathItem;
import io.github.evsato.opensdk.services.map.model.TopoPathDetail;
import io.github.evsato.opensdk.services.map.model.TopoPathEdition;
import io.github.evsato.opensdk.services.map.model.TopoPathItem;

import java.util.List;

import org.junit.jupiter.api.Test;

class PathJobsTest extends StandInCloud {

    @Test
    void topoPathListPagesAndPaginatorCrossesPages() {
        TopoPathClient topo = client.map().topoPath();
        // Filtered by map-001, only two of the three topo paths come back. The unfiltered
        // paginator that follows walks pages of two to reach all three.
        assertEquals(List.of("tp-1", "tp-2"), each(topo.list(ListTopoPathsRequest.builder().mapId("map-001").build()).data(), TopoPathItem::uuid));
        assertEquals(List.of("tp-1", "tp-2", "tp-3"),
                each(topo.listPaginator(ListTopoPathsRequest.builder().pageSize(2).build()).items(), TopoPathItem::uuid));
    }

    @Test
    void topoPathGetByUuidPicksTheEdition() {
        TopoPathEdition edition = client.map().topoPath().getByUuid(
                GetTopoPathByUuidRequest.builder().uuid("tp-1").editionId("ed-002").build()).topoPath();
        assertEquals("tpe-2", edition.id());
    }

    @Test
    void topoPathListVersionsByUuid() {
        assertEquals(List.of("tpe-1", "tpe-2"), each(client.map().topoPath().listVersionsByUuid(
                ListTopoPathVersionsRequest.builder().uuid("tp-1").mapId("map-001").build()).data(), TopoPathEdition::id));
    }

    @Test
    void topoPathGetPointsBindsNodesAndEdges() {
        TopoPathDetail detail = client.map().topoPath().getPoints(GetTopoPathPointsRequest.builder().id("tpe-1").build()).detail();
        // The nodes must keep their stored order, and edges bind as a separate list, whose first
        // item has enode n2.
        assertEquals(List.of("Door", "Desk"), each(detail.nodes(), TopoPathDetail.TopoPathNode::name));
        assertEquals("n2", detail.edges().get(0).enode());
    }

    @Test
    void topoPathListPoints() {
        // Asked as tpe-3 then tpe-1, the details must come back in that order and not be sorted by
        // id.
        assertEquals(List.of("tpe-3", "tpe-1"), each(client.map().topoPath().listPoints(
                ListTopoPathPointsRequest.builder().ids(List.of("tpe-3", "tpe-1")).build()).data(), TopoPathDetail::id));
    }

    @Test
    void navPathListPagesAndPaginatorCrossesPages() {
        NavPathClient nav = client.map().navPath();
        // Filtered by ed-002, only np-1 comes back, although the paginator below finds three nav
        // paths in all.
        assertEquals(List.of("np-1"), each(nav.list(ListNavPathsRequest.builder().editionId("ed-002").build()).data(), NavPathItem::uuid));
        assertEquals(List.of("np-1", "np-2", "np-3"),
                each(nav.listPaginator(ListNavPathsRequest.builder().pageSize(2).build()).items(), NavPathItem::uuid));
    }

    @Test
    void navPathGetByUuidPicksTheEdition() {
        // np-1 has versions npe-1 and npe-3, as the next test shows, and the one in ed-002 must be
        // npe-3.
        assertEquals("npe-3", client.map().navPath().getByUuid(
                GetNavPathByUuidRequest.builder().uuid("np-1").editionId("ed-002").build()).navPath().id());
    }

    @Test
    void navPathListVersionsByUuid() {
        assertEquals(List.of("npe-1", "npe-3"), each(client.map().navPath().listVersionsByUuid(
                ListNavPathVersionsRequest.builder().uuid("np-1").mapId("map-001").build()).data(), NavPathEdition::id));
    }

    @Test
    void navPathGetAllPathByEdition() {
        // Unlike listVersionsByUuid, this call takes only an edition id and no uuid, and it must
        // return both path editions of ed-001.
        assertEquals(List.of("npe-1", "npe-2"), each(client.map().navPath().getAllPathByEdition(
                GetNavPathAllPathByEditionRequest.builder().editionId("ed-001").build()).data(), NavPathEdition::id));
    }

    @Test
    void navPathGetPointsBindsNodes() {
        NavPathDetail detail = client.map().navPath().getPoints(GetNavPathPointsRequest.builder().id("npe-1").build()).detail();
        // The detail carries the edition's name as well as its nodes, so both are bound from one
        // response.
        assertEquals("v1", detail.editionName());
        assertEquals(List.of("Start", "Greeting spot"), each(detail.nodes(), NavPathDetail.NavPathNode::name));
    }

    @Test
    void navPathListPoints() {
        // The ids are requested in reverse order, and that order must be kept in the result.
        assertEquals(List.of("npe-2", "npe-1"), each(client.map().navPath().listPoints(
                ListNavPathPointsRequest.builder().ids(List.of("npe-2", "npe-1")).build()).data(), NavPathDetail::id));
    }
}
