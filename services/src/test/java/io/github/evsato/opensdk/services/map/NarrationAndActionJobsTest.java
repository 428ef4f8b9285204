/*
 * Checks narration scripts and processes reached through client.map().narration(), and actions
 * reached through client.map().action(), using MapJobsTest.each to pull one field from every
 * returned item. Detail calls take an edition id plus the item's own id, and they must bind nested
 * parts: the paragraphs of a script, the nodes of a process, and the user who last updated an
 * action. Actions are listed in pages the same way maps are, with three actions at two per page.
 */
package io.github.evsato.opensdk.services.map;

import static io.github.evsato.opensdk.services.map.MapJobsTest.each;
import static org.junit.jupiter.api.Assertions.assertEquals;

import io.github.evsato.opensdk.services.StandInCloud;
import io.github.evsato.opensdk.services.map.model.ActionItem;
import io.github.evsato.opensdk.services.map.model.GetActionDetailRequest;
import io.github.evsato.opensdk.services.map.model.GetNarrationProcessDetailRequest;
import io.github.evsato.opensdk.services.map.model.GetNarrationScriptDetailRequest;
import io.github.evsato.opensdk.services.map.model.ListActionsRequest;
import io.github.evsato.opensdk.services.map.model.ListActionsResponse;
import io.github.evsato.opensdk.services.map.model.ListNarrationProcessesRequest;
import io.github.evsato.opensdk.services.map.model.ListNarrationScriptsRequest;
import io.github.evsato.opensdk.services.map.model.NarrationProcess;
import io.github.evsato.opensdk.services.map.model.NarrationScript;

import java.util.List;

import org.junit.jupiter.api.Test;

class NarrationAndActionJobsTest extends StandInCloud {

    @Test
    void listScriptsOfAnEdition() {
        assertEquals(List.of("Welcome speech", "Goodbye"), each(client.map().narration().listScripts(
                ListNarrationScriptsRequest.builder().editionId("ed-001").build()).data(), NarrationScript::name));
    }

    @Test
    void getScriptDetailBindsItsParagraphs() {
        // A script detail needs both the edition id and the script's nsId; neither is enough
        // alone.
        NarrationScript script = client.map().narration().getScriptDetail(
                GetNarrationScriptDetailRequest.builder().editionId("ed-001").nsId("ns-1").build()).script();
        assertEquals("Welcome to the lobby.", script.paragraphs().get(0).text());
    }

    @Test
    void listProcessesOfAnEdition() {
        assertEquals(List.of("pr-1"), each(client.map().narration().listProcesses(
                ListNarrationProcessesRequest.builder().editionId("ed-001").build()).data(), NarrationProcess::id));
    }

    @Test
    void getProcessDetailBindsItsNodes() {
        NarrationProcess process = client.map().narration().getProcessDetail(
                GetNarrationProcessDetailRequest.builder().editionId("ed-001").processId("pr-1").build()).process();
        // The first node's selfScript must be ns-1, which is the script fetched in the test above.
        assertEquals("ns-1", process.nodes().get(0).selfScript());
    }

    @Test
    void listActionsPagesAndPaginatorCrossesPages() {
        // With three actions at two per page, page 2 holds only Bow. The paginator below starts at
        // page 1 and must give Wave, Nod, Bow in that order.
        ListActionsResponse page = client.map().action().list(ListActionsRequest.builder().pageNum(2).pageSize(2).build());
        assertEquals(List.of("Bow"), each(page.data(), ActionItem::name));
        assertEquals(3L, page.total());
        assertEquals(List.of("Wave", "Nod", "Bow"),
                each(client.map().action().listPaginator(ListActionsRequest.builder().pageSize(2).build()).items(), ActionItem::name));
    }

    @Test
    void getActionDetailBindsTheAction() {
        ActionItem action = client.map().action().getDetail(
                GetActionDetailRequest.builder().actionId("9a7b5c3d-1e2f-4a6b-8c9d-0e1f2a3b4c5d").build()).action();
        assertEquals("WAVE", action.actionCode());
        // updateUser is a nested object, so this checks that binding reaches one level below the
        // action.
        assertEquals("ops", action.updateUser().name());
    }
}
