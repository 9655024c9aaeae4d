/*
 * Builds the sorted list of FSMs, keeping only those Yosys reports in files that are being
 * analyzed, and attaches each one's declared VHDL type where it can be found. To resolve a type,
 * it picks the architecture tree file with the FSM's module name and the same canonical path. It
 * then looks for a signal or variable with the FSM's short name. For a record path it follows the
 * field chain through the record type definitions. The two-argument constructor skips resolution,
 * and every Fsm then gets a null type. Lookup failures log a warning and give a null type; they do
 * not throw.
 */
package com.briratec.sonar.plugins.hdl.fsm;

import com.briratec.sonar.plugins.bugfinder.objects.FSMsInterface;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.Fsm;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.api.treefile.ArchitectureTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.GenericTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TypeTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.VhdlTreeFileUtils;
import com.briratec.sonar.plugins.vhdl.parser.ElementDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;
import com.briratec.sonar.plugins.vhdl.parser.RecordTypeDefinitionTree;
import com.briratec.sonar.plugins.vhdl.parser.SignalDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.SubtypeIndicationTree;
import com.briratec.sonar.plugins.vhdl.parser.VariableDeclarationTree;
import com.briratec.utils.CanonicalFiles;
import com.briratec.utils.FileUtils;
import com.briratec.yosys.objects.YosysFsm;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Fsms implements FSMsInterface {
    private static final Logger LOG = LoggerFactory.getLogger(Fsms.class);

    /**
     * Computed once in the constructor and ordered by Yosys FSM id.
     */
    private final List<Fsm> fsms;

    /**
     * FSMs whose location file is not in this set are dropped. Both constructors assign it before
     * calling computeFsms, which reads it.
     */
    private final CanonicalFiles filesToAnalyze;

    public Fsms(
        Set<YosysFsm> yosysFsms,
        CanonicalFiles vhdlFilesToAnalyze,
        Set<ArchitectureTreeFile> architectureTreeFiles,
        Set<TypeTreeFile> recordTypes
    ) {
        filesToAnalyze = vhdlFilesToAnalyze;
        this.fsms = computeFsms(yosysFsms, architectureTreeFiles, recordTypes);
    }

    /**
     * No tree files are supplied here, so each Fsm is built without a type.
     */
    public Fsms(Set<YosysFsm> yosysFsms, CanonicalFiles filesToAnalyze) {
        this.filesToAnalyze = filesToAnalyze;
        this.fsms = computeFsms(yosysFsms);
    }

    public List<Fsm> fsms() {
        return fsms;
    }

    public int size() {
        return fsms.size();
    }

    private List<Fsm> computeFsms(Set<YosysFsm> yosysFsms) {
        return computeFsms(yosysFsms, null, null);
    }

    /**
     * Type resolution runs only when both tree-file sets are non-null. Otherwise the type argument
     * passed to Fsm is null.
     */
    private List<Fsm> computeFsms(
        Set<YosysFsm> yosysFsms,
        @Nullable Set<ArchitectureTreeFile> architectureTreeFiles,
        @Nullable Set<TypeTreeFile> recordTypes
    ) {
        Set<Fsm> fsms = new HashSet<>();
        for (YosysFsm yosysFsm : yosysFsms) {
            // This filter comes first, so FSMs outside the analyzed files are never resolved or
            // warned about.
            if (!filesToAnalyze.contains(yosysFsm.location().file())) {
                continue;
            }
            fsms.add(
                new Fsm(
                    yosysFsm,
                    architectureTreeFiles != null && recordTypes != null
                        ? getFsmType(
                            yosysFsm.name(),
                            getArchitectureTreeFile(architectureTreeFiles, yosysFsm),
                            recordTypes
                        )
                        : null
                )
            );
        }
        // The set is sorted by Yosys id, so the output order does not depend on hash iteration
        // order.
        return fsms.stream().sorted(Comparator.comparing(f -> f.yosysFsm().id())).toList();
    }

    /**
     * Among the architectures that VhdlTreeFileUtils returns for the module name, the first whose
     * canonical path matches the FSM's file wins. A null return means no match and is logged.
     */
    private @Nullable ArchitectureTreeFile getArchitectureTreeFile(Set<ArchitectureTreeFile> treeFiles, YosysFsm yosysFsm) {
        ArchitectureTreeFile architectureTreeFile = VhdlTreeFileUtils.getArchitectureTreeFiles(treeFiles, yosysFsm.module().name())
                .stream()
            .filter(tf ->
                    yosysFsm.location() != null &&
                    CanonicalFiles.canonicalPath(yosysFsm.location().file()).equals(CanonicalFiles.canonicalPath(tf.file()))
            )
            .findFirst()
            .orElse(null);
        if (architectureTreeFile != null) {
            return architectureTreeFile;
        }
        LOG.warn("[BugFinder] Cannot find architecture for:\n  - FSM name: " + yosysFsm.name());
        return null;
    }

    /**
     * Browse the architecture descriptions and get the type of the FSM.
     */
    private @Nullable GenericTreeFile<SubtypeIndicationTree> getFsmType(
        String fsmName,
        @Nullable ArchitectureTreeFile architectureTreeFile,
        Set<TypeTreeFile> recordTypes
    ) {
        // A missing architecture was already reported by getArchitectureTreeFile, so nothing is
        // logged here.
        if (architectureTreeFile == null) {
            return null;
        }
        // Only the last dot-separated part of the name is the FSM name itself
        String[] splitFsm = fsmName.split("\\.");
        // For example, top.ctrl.state gives state.
        String shortFsmName = splitFsm[splitFsm.length - 1];
        if (shortFsmName.contains("[")) {
            // To compute a FSM name that is a record
            String[] splitName = shortFsmName.replace("]", "").split("\\[");
            GenericTreeFile<SubtypeIndicationTree> highLevelFsmType = getHighLevelFsmType(splitName[0], architectureTreeFile);
            if (highLevelFsmType == null) {
                return null;
            }
            return getActualTypeFromRecord(splitName, highLevelFsmType, recordTypes);
        } else {
            // To compute a simple fsm
            return getHighLevelFsmType(shortFsmName, architectureTreeFile);
        }
    }

    /**
     * Browse the signal and variable declarations of the architecture and get the type of the FSM.
     */
    private GenericTreeFile<SubtypeIndicationTree> getHighLevelFsmType(String fsmName, ArchitectureTreeFile architectures) {
        // Signals are searched before variables, and the first declaration with an identifier
        // exactly equal to the name wins.
        List<SignalDeclarationTree> signalDeclarations = architectures.tree()
            .allChildren(VhdlTree.Kind.SIGNAL_DECLARATION)
            .stream()
            .map(SignalDeclarationTree.class::cast)
            .toList();
        for (SignalDeclarationTree signalDeclaration : signalDeclarations) {
            for (IdentifierTree identifier : signalDeclaration.identifiers()) {
                if (identifier.text().equals(fsmName)) {
                    return new GenericTreeFile<>(signalDeclaration.subtypeIndication(), architectures.file());
                }
            }
        }
        List<VariableDeclarationTree> variableDeclarations = architectures.tree()
            .allChildren(VhdlTree.Kind.VARIABLE_DECLARATION)
            .stream()
            .map(VariableDeclarationTree.class::cast)
            .toList();
        for (VariableDeclarationTree variableDeclaration : variableDeclarations) {
            for (IdentifierTree identifier : variableDeclaration.identifiers()) {
                if (identifier.text().equals(fsmName)) {
                    return new GenericTreeFile<>(variableDeclaration.subtypeIndication(), architectures.file());
                }
            }
        }
        // Reached when neither a signal nor a variable declares the name. The warning names the
        // architecture and file, and the caller receives null.
        LOG.warn(
            "[BugFinder] Cannot find FSM type for:\n  - FSM name: " +
            fsmName +
            "\n  - Architecture name: " +
            architectures.tree().identifier().text() +
            "\n  - Architecture file path: " +
            FileUtils.sanitizedPath(architectures.file().getAbsolutePath())
        );
        return null;
    }

    /**
     * Recursively follow the record fields of the FSM path and extract the type.
     */
    private @Nullable GenericTreeFile<SubtypeIndicationTree> getActualTypeFromRecord(
        String[] fullPathRecordField,
        GenericTreeFile<SubtypeIndicationTree> currentType,
        Set<TypeTreeFile> recordTypes
    ) {
        // 1. Find the record definition
        TypeTreeFile recordDefinition = recordTypes
            .stream()
            .filter(r -> r.tree().identifier().text().equals(currentType.tree().typeName().firstToken().text()))
            .findFirst()
            .orElse(null);
        if (recordDefinition == null) {
            return null;
        }
        // 2. Find the record field in the declared element
        GenericTreeFile<SubtypeIndicationTree> elementType = null;
        // The record is matched by exact text against the first token of the current type name.
        // Its type definition is then treated as a record definition.
        for (ElementDeclarationTree element : ((RecordTypeDefinitionTree) recordDefinition.tree().typeDefinition()).elementDeclarations()) {
            // Identifiers are lowercased before being compared with the path element.
            if (
                element
                    .identifiers()
                    .stream()
                    .map(i -> i.text().toLowerCase())
                    .collect(Collectors.toSet())
                    .contains(fullPathRecordField[1])
            ) {
                elementType = new GenericTreeFile<>(element.subtypeDefinition(), recordDefinition.file());
                break;
            }
        }
        // 3. Return the "leaf" found
        if (elementType == null) {
            return null;
        }
        // Tracing regs, ctrl, state: the ctrl field's type is found first, then a call with ctrl,
        // state returns the type of the state field.
        if (fullPathRecordField.length > 2) {
            // We still have to go down the hierarchy to the final leaf
            return getActualTypeFromRecord(Arrays.copyOfRange(fullPathRecordField, 1, fullPathRecordField.length), elementType, recordTypes);
        } else {
            // We reached the leaf
            return elementType;
        }
    }
}
